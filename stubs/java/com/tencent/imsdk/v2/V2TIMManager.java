// Stand-in for the IM cloud SDK's entry point; the cloud is not reachable, so login fails.
package com.tencent.imsdk.v2;

import android.content.Context;

public class V2TIMManager {

    /**
     * Error code reported when a request needs the IM cloud.
     */
    public static final int ERR_CLOUD_UNREACHABLE = 6999;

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

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        return true;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        callback.onError(ERR_CLOUD_UNREACHABLE, "IM cloud is not reachable");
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
