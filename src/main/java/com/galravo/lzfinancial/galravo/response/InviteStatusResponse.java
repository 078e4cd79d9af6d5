/*
 * Parses the friend-invitation statistics: base fields first, then inviteCount, friendCount and
 * amount from attr. inviteCount goes through optInt, so it is 0 when absent or non-numeric.
 * friendCount stays a string; it is null if attr is missing, or empty if only its key is.
 * Exceptions are printed, and the object is still returned.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 推荐好友统计
 */
public class InviteStatusResponse extends BaseResponse {

    public int inviteCount;
    public String friendCount;
    // 奖励金额
    public String amount;

    public static InviteStatusResponse parse(String response) {
        InviteStatusResponse data = new InviteStatusResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");
            if (dataObj != null) {
                data.inviteCount = dataObj.optInt("inviteCount");
                data.friendCount = dataObj.optString("friendCount");
                data.amount = dataObj.optString("amount");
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
