package com.bribeno.coach.ui.trtc.model.impl.base;

import android.util.Log;

/**
 * Log output of the voice call module.
 */
public class TRTCLogger {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
