package com.bribeno.coach.ui.trtc.model;

/**
 * One-to-one voice calls: logs in to the IM service that carries the call signalling, and invites,
 * answers and ends calls. Events come back through TRTCCallingDelegate.
 */
public interface TRTCCalling {
    /**
     * 语音通话
     */
    int TYPE_AUDIO_CALL = 1;

    interface ActionCallBack {
        void onSuccess();

        void onError(int code, String msg);
    }

    void destroy();

    void addDelegate(TRTCCallingDelegate delegate);

    void removeDelegate(TRTCCallingDelegate delegate);

    void login(int sdkAppId, String userId, String userSig, ActionCallBack callback);

    void logout(ActionCallBack callback);

    /**
     * 邀请 userId 进行通话
     */
    void call(String userId, int type);

    /**
     * 接听当前的邀请
     */
    void accept();

    /**
     * 拒绝当前的邀请
     */
    void reject();

    /**
     * 结束当前通话；主叫未接通时取消邀请，被叫未接听时拒绝
     */
    void hangup();

    void setMicMute(boolean isMute);

    void setHandsFree(boolean isHandsFree);
}
