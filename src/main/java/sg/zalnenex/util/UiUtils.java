/*
 * Keeps the application Context in a static field; getContext throws NullPointerException until
 * init has run.
 */
package sg.zalnenex.util;

import android.content.Context;

/**
 * 全局 Context 工具类
 */
public class UiUtils {

    private static Context context;

    public static void init(Context context) {
        UiUtils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        if (context != null) return context;

        throw new NullPointerException("u should init first");
    }

}
