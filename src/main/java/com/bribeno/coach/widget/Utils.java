package com.bribeno.coach.widget;

import android.content.res.Resources;

public final class Utils {

    private Utils() {
    }

    /** * 根据手机的分辨率从 dp 的单位 转成为 px(像素) */
    public static float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        // Adds 0.5 so a caller's int cast rounds to nearest: 3 dp at density 1.5 is 4.5, which
        // casts to 5.
        return  dp*scale+0.5f;
    }

    /** 使用Scaled Pixel来调整字体大小，从 sp 转成为 px */
    public static float sp2px(Resources resources, float sp){
        final float scale = resources.getDisplayMetrics().scaledDensity;
        return sp*scale;
    }

}
