// Stand-in for the Weex SDK's WXEnvironment: debug flags and the engine's files directory.
package com.taobao.weex;

import android.content.Context;

public class WXEnvironment {
    private static boolean sOpenDebugLog;
    private static boolean sApkDebugable;

    public static void setOpenDebugLog(boolean openDebugLog) {
        sOpenDebugLog = openDebugLog;
    }

    public static void setApkDebugable(boolean debugable) {
        sApkDebugable = debugable;
    }

    public static String getFilesDir(Context context) {
        return context.getFilesDir().getPath();
    }
}
