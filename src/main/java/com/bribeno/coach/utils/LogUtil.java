/*
 * Wraps android.util.Log with a default tag. While SHOW_LINE_NUMBER_IN_LOG is set, each message is
 * prefixed with the calling class, method, file and line, read from a stack trace. Every public
 * method funnels into LOG, which picks the Log call by level; callerI adds a second line naming
 * the caller's caller. A stopwatch kept in static fields logs the milliseconds elapsed between
 * calls.
 */
package com.bribeno.coach.utils;

import android.util.Log;

public class LogUtil {
    final static String TAG = "BBComing";
    // 是否在日志中加入调用位置
    static boolean SHOW_LINE_NUMBER_IN_LOG = true;

    public static void w(String message) {
        LOG(TAG, message, Log.WARN, false);
    }
    public static void w(String tag, String message) {
        LOG(tag, message, Log.WARN, false);
    }

    public static void i(String tag, String message) {
        LOG(tag, message, Log.INFO, false);
    }

    public static void i(String message) {
        LOG(TAG, message, Log.INFO, false);
    }

    /**
     * 打印日志，并附带调用者及其上一级调用者的位置信息
     */
    public static void callerI(String message) {
        LOG(TAG, message, Log.INFO, true);
    }

    public static void d(String tag, String message) {
        LOG(tag, message, Log.DEBUG, false);
    }

    public static void d(String message) {
        LOG(TAG, message, Log.DEBUG, false);
    }

    public static void e(String tag, String message) {
        LOG(tag, message, Log.ERROR, false);
    }

    public static void e(String message) {
        LOG(TAG, message, Log.ERROR, false);
    }

    private static void LOG(String tag, String message, int level, boolean isCaller) {

        // 添加显示行数
        if (SHOW_LINE_NUMBER_IN_LOG) {
            StackTraceElement[] sts = new Throwable().getStackTrace();
            // 本方法 --> d/e/... -->本方法的调用者
            if (null != sts && 2 < sts.length) {
                StackTraceElement st = sts[2];
                if (!isCaller) {
                    if (st != null && st.getFileName() != null)
                        message = String.format("[%s.%s() (%s:%d)]>>> %s",
                                st.getFileName().substring(0, st.getFileName().lastIndexOf(".")), st.getMethodName(),
                                st.getFileName(), st.getLineNumber(), message);
                } else {
                    // 调用此方法的调用者的堆栈信息 :d/e(), 本方法 --> d/e/... --> 本方法的调用者 ---> 本方法的调用者的调用者
                    if (null != sts && 3 < sts.length) {
                        // For callerI, the first line names frame 3, the caller's caller, and the
                        // indented second line names frame 2 followed by the message.
                        st = sts[3];
                        if (null != st && st.getFileName() != null) {
                            String callerClassName = st.getFileName().substring(0,
                                    st.getFileName().lastIndexOf("."));
                            String currentClassName = sts[2].getFileName().substring(0,
                                    sts[2].getFileName().lastIndexOf("."));
                            String currentMehthodName = sts[2].getMethodName();
                            // 打印出 调用本方法的 函数的所在类、函数
                            String callerHint = String.format("[%s.%s() (%s:%d)]", callerClassName, st.getMethodName(),
                                    st.getFileName(), st.getLineNumber()) + "\n";
                            // 缩进4个空格
                            callerHint += "    "
                                    + String.format("[%s.%s() (%s:%d)]>>> ", currentClassName, currentMehthodName,
                                            sts[2].getFileName(), sts[2].getLineNumber())
                                    + message;

                            message = callerHint;
                        }
                    }
                }
            }
        }

        // Only the private callers choose the level, and each passes one of the four handled here.
        switch (level) {
            case Log.WARN:
                Log.w(tag, message);
                break;
            case Log.INFO:
                Log.i(tag, message);
                break;
            case Log.DEBUG:
                Log.d(tag, message);
                break;
            case Log.ERROR:
                Log.e(tag, message);
                break;
        }
    }

    static long currentTime = 0;
    static boolean isLogExecuteCostBegin;

    /**
     * Starts timing. Each logExecuteCost call then logs the milliseconds since the previous mark
     * and resets it, until logExecuteCostEnd clears the flag.
     */
    public static void logExecuteCostBegin() {
        isLogExecuteCostBegin = true;
        currentTime = System.currentTimeMillis();
    }

    public static void logExecuteCost() {
        if (isLogExecuteCostBegin) {
            // Goes through callerI, so frame 2 is logExecuteCost itself and the header line names
            // frame 3, the code being timed.
            callerI(System.currentTimeMillis() - currentTime + " ms");
            currentTime = System.currentTimeMillis();
        } else {
            LogUtil.i(" logExecuteCostBegin not called!!");
        }

    }

    public static void logExecuteCostEnd() {
        isLogExecuteCostBegin = false;
    }
}
