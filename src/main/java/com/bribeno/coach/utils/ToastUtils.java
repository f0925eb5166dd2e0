package com.bribeno.coach.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * App-wide short toasts on the application context. Only one toast is kept: a new one replaces the
 * one still showing. Calls from a worker thread are moved to the main thread.
 */
public class ToastUtils {

    private static Toast mToast;

    public static void normal(String message) {
        show(message);
    }

    public static void normal(int stringId) {
        show(UiUtils.getString(stringId));
    }

    public static void info(String message) {
        show(message);
    }

    public static void success(String message) {
        show(message);
    }

    /**
     * The toast here has no icon and a fixed short length, so duration and withIcon change nothing.
     */
    public static void success(String message, int duration, boolean withIcon) {
        show(message);
    }

    public static void warning(String message) {
        show(message);
    }

    /**
     * Also hands back the toast, for callers that show it again.
     */
    public static Toast error(String message) {
        show(message);
        return mToast;
    }

    /**
     * Hides the toast that is showing, if any.
     */
    public static void toastCancel() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }

    private static void show(final String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(message);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showNow(message);
                }
            });
        }
    }

    private static void showNow(String message) {
        toastCancel();
        mToast = Toast.makeText(UiUtils.getContext(), message, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
