package com.bribeno.coach.ui.trtc.model.impl.base;

/**
 * Content of a custom IM message, sent as JSON. businessID tells call messages ("av_call") from
 * other custom messages; the other fields carry the call signalling.
 */
public class MessageCustom {
    public String businessID;
    /**
     * Signalling action, one of the ACTION_ values of TRTCCallingImpl; 0 when the message carries
     * no signalling.
     */
    public int action;
    public String callId;
    public int roomId;
    public int callType;
}
