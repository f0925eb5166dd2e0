package com.bribeno.coach.bean.paramter;

/**
 * One page of pushed messages: for one receiver (numId) and optionally one message type; page
 * values go out as text.
 */
public class PushMessageParam {
    private String numId;
    private String pageIndex;
    private String pageSize;
    private Integer msgTypeId;

    public String getNumId() {
        return numId;
    }

    public void setNumId(String numId) {
        this.numId = numId;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getMsgTypeId() {
        return msgTypeId;
    }

    public void setMsgTypeId(Integer msgTypeId) {
        this.msgTypeId = msgTypeId;
    }
}
