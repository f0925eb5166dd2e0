// Stand-in for the IM cloud SDK's message manager; the cloud is not reachable, so every send fails.
package com.tencent.imsdk.v2;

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

    /**
     * Reports through callback that the cloud is not reachable, and returns the message id.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        if (callback != null) {
            callback.onError(V2TIMManager.ERR_CLOUD_UNREACHABLE, "IM cloud is not reachable");
        }
        return message.getMsgID();
    }
}
