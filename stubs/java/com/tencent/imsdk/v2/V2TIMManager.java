// Stand-in for the IM cloud SDK's entry point (the IM cloud is a host that is not here): one app signs in, and the
// cloud's other users are played by whoever calls receive() (the start or a test); what the app sends waits in SENT.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class V2TIMManager {

    /** The app's id at the cloud, and the secret key the cloud shares with the app's own server, which signs userSigs. */
    public static final int APP_ID = 1400000016;
    static final String SECRET = "coach-im-secret";
    public static final int ERR_USER_SIG_INVALID = 70003;
    public static final int ERR_NOT_LOGGED_IN = 6014;
    /** What the signed-in user sent, oldest first: {receiver, text}. */
    public static final List<String[]> SENT = new ArrayList<>();

    private static final V2TIMManager sInstance = new V2TIMManager();
    private static final V2TIMMessageManager sMessageManager = new V2TIMMessageManager();

    private String mLoginUser;

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return sInstance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return sMessageManager;
    }

    private int mSdkAppId;

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        mSdkAppId = sdkAppID;
        return true;
    }

    /** The cloud checks the userSig: HMAC-SHA256 of "appId:userId" with the app's secret key, in Base64. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userSig == null || mSdkAppId != APP_ID || !userSig.equals(sign(userID))) {
            callback.onError(ERR_USER_SIG_INVALID, "userSig is invalid");
            return;
        }
        mLoginUser = userID;
        callback.onSuccess();
    }

    static String sign(String userID) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal((APP_ID + ":" + userID).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The cloud's side: a custom message from sender reaches the signed-in user, on the main thread. */
    public static void receive(String sender, String text) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sInstance.mLoginUser != null) {
                sMessageManager.deliver(sender, text.getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    public void logout(V2TIMCallback callback) {
        mLoginUser = null;
        callback.onSuccess();
    }

    /**
     * The id of the logged-in user, or null when nobody is logged in.
     */
    public String getLoginUser() {
        return mLoginUser;
    }
}
