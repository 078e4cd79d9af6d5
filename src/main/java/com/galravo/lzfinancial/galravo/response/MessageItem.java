/*
 * Reads one verification entry; every field is a string except status.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 认证信息中的一项（身份、银行卡、基本信息、手机、征信、用户、消息）
 */
public class MessageItem {

    public String title;
    public String body;
    public String name;
    public String number;
    // -1 表示已认证
    public int status;
    // 1 显示标记
    public String state;
    public String idNumber;

    public static MessageItem parse(JSONObject js) {
        MessageItem item = new MessageItem();

        item.title = js.optString("title");
        item.body = js.optString("body");
        item.name = js.optString("name");
        item.number = js.optString("number");
        // optInt gives 0 for an absent or non-numeric value, so a missing status never reads as
        // -1; a numeric string such as "-1" is converted.
        item.status = js.optInt("status");
        item.state = js.optString("state");
        item.idNumber = js.optString("idNumber");
        return item;
    }
}
