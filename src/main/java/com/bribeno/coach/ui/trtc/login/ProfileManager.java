package com.bribeno.coach.ui.trtc.login;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the profile of the user logged in for voice calls. The profile is kept in the app's
 * preferences, so initContext restores the last login after a restart.
 */
public class ProfileManager {

    private static final String PREFS_NAME = "trtc_profile";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_SIG = "user_sig";

    private static ProfileManager sInstance;

    private SharedPreferences mPreferences;
    private UserModel mUserModel = new UserModel();

    private ProfileManager() {
    }

    public static synchronized ProfileManager getInstance() {
        if (sInstance == null) {
            sInstance = new ProfileManager();
        }
        return sInstance;
    }

    public void initContext(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String userId = mPreferences.getString(KEY_USER_ID, null);
        if (userId != null) {
            setUser(userId, mPreferences.getString(KEY_USER_SIG, null));
        }
    }

    public UserModel getUserModel() {
        return mUserModel;
    }

    /**
     * Records userId as the logged-in user; with no profile service its id is also its name.
     */
    public void login(String userId, String userSig, int sdkAppId, ActionCallback callback) {
        setUser(userId, userSig);
        if (mPreferences != null) {
            mPreferences.edit().putString(KEY_USER_ID, userId).putString(KEY_USER_SIG, userSig).apply();
        }
        callback.onSuccess();
    }

    public void logoff(ActionCallback callback) {
        mUserModel = new UserModel();
        if (mPreferences != null) {
            mPreferences.edit().clear().apply();
        }
        callback.onSuccess();
    }

    /**
     * Answers with the user's display name; there is no profile service, so the name is the id.
     */
    public void getUserInfoByUserId(String userId, GetUserInfoCallback callback) {
        callback.onSuccess(userId);
    }

    private void setUser(String userId, String userSig) {
        UserModel model = new UserModel();
        model.userId = userId;
        model.userSig = userSig;
        model.userName = userId;
        model.userAvatar = "";
        mUserModel = model;
    }

    public interface ActionCallback {
        void onSuccess();

        void onFailed(int code, String msg);
    }

    public interface GetUserInfoCallback {
        void onSuccess(String userModel);

        void onFailed(int code, String msg);
    }
}
