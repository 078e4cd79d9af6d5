/*
 * Parses the unread message reply: base fields are copied in, then each element of attr's records
 * array becomes a RecordItem.
 */
package com.galravo.lzfinancial.galravo.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 未读系统消息
 */
public class RecordListResponse extends BaseResponse {

    /**
     * Null when the reply has no attr or no records array; an empty array gives an empty list.
     */
    public ArrayList records;

    public static RecordListResponse parse(String response) {
        RecordListResponse data = new RecordListResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");
            if (dataObj != null) {
                JSONArray jsonArray = dataObj.optJSONArray("records");
                if (jsonArray != null) {
                    ArrayList datas = new ArrayList();
                    for (int i = 0, length = jsonArray.length(); i < length; i++) {
                        // A non-object element gives null here, and RecordItem.parse then throws
                        // on it; the catch below ends parsing, and records stays unset because it
                        // is assigned only after the loop.
                        JSONObject itemdata = jsonArray.optJSONObject(i);
                        datas.add(RecordItem.parse(itemdata));
                    }
                    data.records = datas;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString()).append("\n");
        return sb.toString();
    }
}
