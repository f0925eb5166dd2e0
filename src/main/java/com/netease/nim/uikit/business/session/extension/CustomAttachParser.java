/*
 * Turns a JSON string holding a numeric "type" and a "data" object into a message attachment,
 * picking the attachment class by type and letting it fill itself from data. packData builds the
 * same envelope in the other direction. Parse errors are caught and swallowed, so callers may get
 * null or an attachment whose filling failed partway.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息附件解析器
 */

public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            // A missing "type" gives a null Integer, and unboxing it throws, so parse then returns
            // null.
            int type = object.getInteger(KEY_TYPE);
            JSONObject data = object.getJSONObject(KEY_DATA);
            switch (type) {
                case 1:
                    attachment = new GuessAttachment();
                    break;
                case 2:
                    // 阅后即焚附件由构造方法解析，不再调用 fromJson
                    return new SnapChatAttachment(data);
                case 3:
                    attachment = new StickerAttachment();
                    break;
                case 4:
                    attachment = new RTSAttachment();
                    break;
                case 5:
                    attachment = new RedPacketAttachment();
                    break;
                case 6:
                    attachment = new RedPacketOpenedAttachment();
                    break;
                // Unknown type numbers fall back to a default attachment, which is still filled
                // from data below.
                default:
                    attachment = new DefaultCustomAttachment();
                    break;
            }

            attachment.fromJson(data);

        } catch (Exception e) {

        }
        // Null if the failure came before an attachment was chosen; otherwise the chosen
        // attachment, even when fromJson threw.
        return attachment;
    }

    /**
     * Example: packData(3, null) yields {"type":3} with no data key; parsing that text picks the
     * type 3 attachment and passes it a null data object.
     */
    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }

        return object.toJSONString();
    }
}
