package com.bribeno.coach.utils;

import android.content.Context;

public class ScreenUtils {

    /**
     * dp to whole pixels, rounded to the nearest pixel.
     */
    public static int dp2PxInt(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Status bar height in pixels, 0 when the system does not define it.
     */
    public static int getStatusBarHeight(Context context) {
        return AppUtil.getStatusBarHeight(context);
    }
}
