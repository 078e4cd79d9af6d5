/*
 * Holds one message's date and name as strings, each empty when its key is absent; js must not be
 * null.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 系统消息
 */
public class RecordItem {

    public String date;
    public String name;

    public static RecordItem parse(JSONObject js) {
        RecordItem item = new RecordItem();

        item.date = js.optString("date");
        item.name = js.optString("name");
        return item;
    }
}
