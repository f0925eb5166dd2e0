package com.bribeno.coach.ui.trtc.model.impl.base;

/**
 * What an offline push of a call shows and who sent it. sendTime is in seconds.
 */
public class OfflineMessageBean {
    public String sender;
    public String nickname;
    public String faceUrl;
    public String content;
    public int action;
    public long sendTime;
}
