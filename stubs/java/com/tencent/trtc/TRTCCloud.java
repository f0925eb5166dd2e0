// Stand-in for the real-time audio/video cloud SDK's engine; the cloud is not reachable, so entering a room fails.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TRTCCloud {

    /**
     * Reported through onEnterRoom when a room cannot be entered because the cloud is not reachable.
     */
    public static final int ERR_CLOUD_UNREACHABLE = -1;

    private static TRTCCloud sInstance;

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
     * The result arrives later on the main thread, as with the real engine; exitRoom drops it.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onEnterRoom(ERR_CLOUD_UNREACHABLE);
                }
            }
        });
    }

    public void exitRoom() {
        mHandler.removeCallbacksAndMessages(null);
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
