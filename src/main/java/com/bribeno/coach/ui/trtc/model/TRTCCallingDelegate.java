/*
 * TRTCCallingImpl delivers these events to every registered delegate. TRTCAudioCallActivity reacts
 * to onUserEnter and to the call-ending events and leaves the rest empty. Implementers must supply
 * every method.
 */
package com.bribeno.coach.ui.trtc.model;

import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Call events reported by TRTCCalling.
 */
public interface TRTCCallingDelegate {

    void onError(int code, String msg);

    /**
     * sponsor invited the users in userIdList; callType is TRTCCalling.TYPE_AUDIO_CALL for voice.
     */
    void onInvited(String sponsor, List<String> userIdList, boolean isFromGroup, int callType);

    void onGroupCallInviteeListUpdate(List<String> userIdList);

    /**
     * Fired when a remote user joins the audio room; for the caller, this is when the callee has
     * answered.
     */
    void onUserEnter(String userId);

    void onUserLeave(String userId);

    void onReject(String userId);

    void onNoResp(String userId);

    void onLineBusy(String userId);

    /**
     * 邀请方取消了通话
     */
    void onCallingCancel();

    /**
     * 收到的邀请超时未接听
     */
    void onCallingTimeout();

    /**
     * 通话结束，房间里已没有其他人
     */
    void onCallEnd();

    void onUserVideoAvailable(String userId, boolean isVideoAvailable);

    void onUserAudioAvailable(String userId, boolean isAudioAvailable);

    void onUserVoiceVolume(Map<String, Integer> volumeMap);

    void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality);

    void onSwitchToAudio(boolean success, String message);
}
