/*
 * Splits the account verification object into seven optional sub-objects, each parsed by
 * MessageItem under its own key.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 账户认证信息，缺少的项为 null
 */
public class MessageData {

    public MessageItem content;
    public MessageItem identity;
    public MessageItem bankCard;
    public MessageItem basicInfo;
    public MessageItem phoneBill;
    public MessageItem credit;
    public MessageItem user;

    public static MessageData parse(JSONObject js) {
        MessageData data = new MessageData();

        data.content = parseItem(js, "content");
        data.identity = parseItem(js, "identity");
        data.bankCard = parseItem(js, "bankCard");
        data.basicInfo = parseItem(js, "basicInfo");
        data.phoneBill = parseItem(js, "phoneBill");
        data.credit = parseItem(js, "credit");
        data.user = parseItem(js, "user");
        return data;
    }

    /**
     * Returns null instead of an empty item when the key is absent or its value is not an object,
     * so every field must be null-checked before use.
     */
    private static MessageItem parseItem(JSONObject js, String key) {
        JSONObject obj = js.optJSONObject(key);
        return obj != null ? MessageItem.parse(obj) : null;
    }
}
