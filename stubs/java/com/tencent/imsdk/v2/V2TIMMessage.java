// Stand-in for the IM cloud SDK's message.
package com.tencent.imsdk.v2;

/**
 * Holds only an id, a sender and a custom element, unlike the SDK's fuller message.
 */
public class V2TIMMessage {
    public static final int V2TIM_PRIORITY_DEFAULT = 0;

    private String msgID;
    private String sender;
    private V2TIMCustomElem customElem;

    public String getMsgID() {
        return msgID;
    }

    void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getSender() {
        return sender;
    }

    void setSender(String sender) {
        this.sender = sender;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    void setCustomElem(V2TIMCustomElem customElem) {
        this.customElem = customElem;
    }
}
