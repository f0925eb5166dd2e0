// Stand-in for the JiGuang one-tap sign-in SDK: one-tap is never available here, so every check and callback reports that and the app falls back to its normal sign-in.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {
    /** Non-success code meaning "the current environment does not support one-tap verification". */
    private static final int CODE_UNAVAILABLE = 2016;
    private static final String MSG_UNAVAILABLE = "one-tap sign-in is not available in this build";

    private static boolean debugMode;
    private static JVerifyUIConfig uiConfig;

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void init(Context context, RequestCallback<String> callback) {
        if (callback != null) {
            callback.onResult(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
        }
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    /** No auth page is shown; the listener is told at once that one-tap is unavailable. */
    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener,
                                 AuthPageEventListener eventListener) {
        if (listener != null) {
            listener.onResult(CODE_UNAVAILABLE, MSG_UNAVAILABLE, null);
        }
    }

    public static void dismissLoginAuthActivity() {
    }
}
