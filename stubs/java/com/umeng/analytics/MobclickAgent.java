// Stand-in for the Umeng analytics SDK: no analytics service is reached, events and pages are dropped.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    public enum PageMode {AUTO}

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    /**
     * Sessions are not timed either, unlike Umeng, where onResume and onPause mark the start and
     * end of each page visit.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
