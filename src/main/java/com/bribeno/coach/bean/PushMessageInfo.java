/*
 * A mutable pushed message. Every field has a setter, and all but contentShort also have a getter,
 * so the object can be parsed and then updated in place, for example when it is marked read.
 */
package com.bribeno.coach.bean;

/**
 * One pushed message. isRead is 1 once read; contentShort is the shortened text a list row shows.
 */
public class PushMessageInfo {
    private int id;
    private int msgTypeId;
    private String title;
    private String content;
    /**
     * No getter returns contentShort from this class; it can only be set.
     */
    private String contentShort;
    /**
     * addTime is kept as the text received.
     */
    private String addTime;
    /**
     * isRead is an int flag, 0 when unset, so a fresh instance counts as unread until
     * setIsRead(1).
     */
    private int isRead;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMsgTypeId() {
        return msgTypeId;
    }

    public void setMsgTypeId(int msgTypeId) {
        this.msgTypeId = msgTypeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentShort(String contentShort) {
        this.contentShort = contentShort;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
