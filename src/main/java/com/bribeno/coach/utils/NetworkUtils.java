package com.bribeno.coach.utils;

public class NetworkUtils {

    /**
     * Whether the active network is connected, checked on the application context.
     */
    public static boolean isConnected() {
        return NetUtils.isNetConnected(UiUtils.getContext());
    }
}
