/*
 * A mutable request holder filled through setters before it is sent. Any field the caller leaves
 * unset stays null, or 0 for type.
 */
package com.bribeno.coach.bean;

import java.util.List;

/**
 * Body of a reply to an existing feedback; imgs holds the uploaded picture urls.
 */
public class FeedBackParam {
    private String content;
    private List<String> imgs;
    /**
     * feedbackId names the existing feedback being answered, and is kept as text.
     */
    private String feedbackId;
    /**
     * type is a bare int whose meaning the caller picks.
     */
    private int type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public String getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(String feedbackId) {
        this.feedbackId = feedbackId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
