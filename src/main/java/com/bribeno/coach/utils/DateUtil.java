package com.bribeno.coach.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Date formats and conversions. "yyyy-MM-dd" is the date text shown in the pickers and sent to the
 * server. The shared SimpleDateFormat instances are not thread-safe; use them on the main thread.
 */
public class DateUtil {
    /** 2020-03-26 */
    public static SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd");
    /** 2020-03-26 08:30:00, the date-time text the server sends */
    public static SimpleDateFormat time15 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /** 2020-03-26 */
    public static SimpleDateFormat time16 = new SimpleDateFormat("yyyy-MM-dd");
    /** 03-26, month and day only */
    public static SimpleDateFormat time17 = new SimpleDateFormat("MM-dd");
    /** 2020-03, year and month only */
    public static SimpleDateFormat time18 = new SimpleDateFormat("yyyy-MM");

    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** First year offered by the year wheel; PickerDateUtil maps year 1970 to row 0. */
    private static final int FIRST_YEAR = 1970;
    private static final int LAST_YEAR = 2100;

    public static String toYYmmDD(Date date) {
        return time.format(date);
    }

    public static String dateToString(Date date) {
        return time.format(date);
    }

    public static String calendarToString(Calendar calendar) {
        return time.format(calendar.getTime());
    }

    /**
     * Parses "yyyy-MM-dd". Text that does not parse gives the current time.
     */
    public static Calendar stringToCalendar(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(time.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /** Today as "yyyy-MM-dd". */
    public static String today() {
        return time.format(new Date());
    }

    /** The day one month before date, as "yyyy-MM-dd". */
    public static String todayBeforeMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, -1);
        return time.format(calendar.getTime());
    }

    /** The 26th of last month, e.g. "2020-02-26" in March 2020. */
    public static String lastMonth26() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        return time18.format(calendar.getTime()) + "-26";
    }

    /** The 25th of this month, e.g. "2020-03-25" in March 2020. */
    public static String thisMonth25() {
        return time18.format(new Date()) + "-25";
    }

    /** Now, moved by amount in the given Calendar field. */
    public static Calendar getCalendarTime(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, amount);
        return calendar;
    }

    /**
     * Re-formats timeStr from one format to another. Returns "" if it cannot be parsed.
     */
    public static String changeTimeStr(String timeStr, SimpleDateFormat from, SimpleDateFormat to) {
        try {
            return to.format(from.parse(timeStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Weekday of a "yyyy-MM-dd" date, e.g. "周一". Returns "" if it cannot be parsed.
     */
    public static String getWeekByDate(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(time.parse(date));
            return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** Years for the year wheel, "1970" to "2100". */
    public static List<String> getAllYears() {
        List<String> years = new ArrayList<>();
        for (int i = FIRST_YEAR; i <= LAST_YEAR; i++) {
            years.add(String.valueOf(i));
        }
        return years;
    }

    /** Months for the month wheel, "01" to "12". */
    public static List<String> getAllMonths() {
        List<String> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            months.add(String.format("%02d", i));
        }
        return months;
    }

    /**
     * Days of the given month, "01" up to its last day, each followed by suffix.
     */
    public static List<String> getAllDay(int year, int month, String suffix) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> days = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            days.add(String.format("%02d", i) + suffix);
        }
        return days;
    }
}
