package com.bribeno.coach.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatUtil {

    /**
     * Formats a millisecond timestamp with the given SimpleDateFormat pattern.
     */
    public static String formatTimestamp(long timestamp, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(timestamp));
    }
}
