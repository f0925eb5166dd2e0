// Stand-in for the IM cloud SDK's message manager (see V2TIMManager): a send from the signed-in user lands in V2TIMManager.SENT.
package com.tencent.imsdk.v2;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {

    private final List<V2TIMAdvancedMsgListener> mListeners = new CopyOnWriteArrayList<>();

    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        mListeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        mListeners.remove(listener);
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMCustomElem elem = new V2TIMCustomElem();
        elem.setData(data);
        V2TIMMessage message = new V2TIMMessage();
        message.setMsgID(UUID.randomUUID().toString());
        message.setSender(V2TIMManager.getInstance().getLoginUser());
        message.setCustomElem(elem);
        return message;
    }

    void deliver(String sender, byte[] data) {
        V2TIMMessage message = createCustomMessage(data);
        message.setSender(sender);
        for (V2TIMAdvancedMsgListener listener : mListeners) {
            listener.onRecvNewMessage(message);
        }
    }

    /**
     * Sends the message to receiver when a user is signed in, else reports that none is; returns the message id.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        if (V2TIMManager.getInstance().getLoginUser() == null) {
            if (callback != null) callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return message.getMsgID();
        }
        // Nothing is sent as in the SDK: the receiver and the data as UTF-8 text are recorded in
        // V2TIMManager.SENT, the other send options are ignored, and onSuccess runs at once, with
        // no onProgress.
        V2TIMManager.SENT.add(new String[]{receiver, new String(message.getCustomElem().getData(), StandardCharsets.UTF_8)});
        if (callback != null) callback.onSuccess(message);
        return message.getMsgID();
    }
}
