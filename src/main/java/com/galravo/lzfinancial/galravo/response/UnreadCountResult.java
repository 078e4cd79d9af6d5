/*
 * Parses the unread count reply: base fields are copied in, then unreadCount is read from attr as
 * an int.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 未读消息数
 */
public class UnreadCountResult extends BaseResponse {

    /**
     * 0 when attr or the key is missing or not a number, so 0 also covers a reply that carried no
     * count.
     */
    public int unreadCount;

    public static UnreadCountResult parse(String response) {
        UnreadCountResult data = new UnreadCountResult();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");
            if (dataObj != null) {
                data.unreadCount = dataObj.optInt("unreadCount");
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
