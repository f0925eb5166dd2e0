// Stand-in for the real-time audio/video cloud SDK's definitions: the constants and types the call module uses.
package com.tencent.trtc;

public class TRTCCloudDef {

    public static final int TRTC_APP_SCENE_AUDIOCALL = 2;

    public static final int TRTC_AUDIO_QUALITY_SPEECH = 1;

    public static final int TRTC_AUDIO_ROUTE_SPEAKER = 0;
    public static final int TRTC_AUDIO_ROUTE_EARPIECE = 1;

    /**
     * What a user needs to enter a room.
     */
    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
    }

    /**
     * Network quality of one user in the room.
     */
    public static class TRTCQuality {
        public String userId;
        public int quality;
    }
}
