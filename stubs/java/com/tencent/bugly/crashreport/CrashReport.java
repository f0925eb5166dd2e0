// Stand-in for the Bugly crash-report SDK: no crash service is reached, reports are dropped.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug) {
    }

    public static void putUserData(Context context, String key, String value) {
    }
}
