// Stand-in for the real-time audio/video cloud SDK's engine (the cloud is a host that is not here): it keeps who is in
// which room, the app entering through enterRoom, the cloud's other users through remote() (the start or a test).
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TRTCCloud {

    /** Reported through onEnterRoom for a room entered with no user or room id. */
    public static final int ERR_ENTER_ROOM_PARAM = -3316;

    private static TRTCCloud sInstance;
    /** The cloud's other users in each room. */
    private static final Map<Integer, Set<String>> ROOMS = new HashMap<>();
    private int mRoomId;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TRTCCloudListener mListener;

    private TRTCCloud() {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sInstance != null) {
            sInstance.mHandler.removeCallbacksAndMessages(null);
            sInstance.mListener = null;
            sInstance = null;
        }
    }

    public void setListener(TRTCCloudListener listener) {
        mListener = listener;
    }

    /**
     * The result, then each user already in the room, arrive later on the main thread, as with the real engine;
     * exitRoom drops them.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        boolean valid = params.userId != null && params.roomId > 0;
        mRoomId = valid ? params.roomId : 0;
        mHandler.post(() -> {
            if (mListener == null) return;
            mListener.onEnterRoom(valid ? 1 : ERR_ENTER_ROOM_PARAM);
            for (String user : new HashSet<>(ROOMS.getOrDefault(mRoomId, Set.of()))) {
                mListener.onRemoteUserEnterRoom(user);
            }
        });
    }

    public void exitRoom() {
        mRoomId = 0;
        mHandler.removeCallbacksAndMessages(null);
    }

    /** The cloud's side: userId enters (or leaves) roomId; the app hears of it when it is in that room. */
    public static synchronized void remote(String userId, int roomId, boolean enter) {
        Set<String> room = ROOMS.computeIfAbsent(roomId, k -> new HashSet<>());
        if (!(enter ? room.add(userId) : room.remove(userId)) || sInstance == null || sInstance.mRoomId != roomId) return;
        TRTCCloud cloud = sInstance;
        cloud.mHandler.post(() -> {
            if (cloud.mListener == null) return;
            if (enter) cloud.mListener.onRemoteUserEnterRoom(userId);
            else cloud.mListener.onRemoteUserLeaveRoom(userId, 0);
        });
    }

    public void startLocalAudio(int quality) {
    }

    public void stopLocalAudio() {
    }

    public void muteLocalAudio(boolean mute) {
    }

    public void setAudioRoute(int route) {
    }
}
