/*
 * Parses a withdrawal-limit reply: the base status comes from BaseResponse.parseBase through
 * copyFrom, and memo and singleLimit come from the attr object.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 提现额度
 */
public class AccountInfoResponse extends BaseResponse {

    public String memo;
    // 单笔提现限额
    public String singleLimit;

    /**
     * An object is always returned. Invalid JSON is printed and leaves only what was set before
     * the error, and a missing attr leaves memo and singleLimit null.
     */
    public static AccountInfoResponse parse(String response) {
        AccountInfoResponse data = new AccountInfoResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");
            if (dataObj != null) {
                data.memo = dataObj.optString("memo");
                data.singleLimit = dataObj.optString("singleLimit");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    @Override
    public String toString() {
        // Only the base text plus a newline is produced; memo and singleLimit are left out.
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString()).append("\n");
        return sb.toString();
    }
}
