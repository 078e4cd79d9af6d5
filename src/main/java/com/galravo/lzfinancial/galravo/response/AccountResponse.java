/*
 * Turns a reply string into an AccountResponse. The top-level success and message are read through
 * BaseResponse, and the attr object, when present, is handed to AccountInfo.parse. Any parse
 * failure is printed and the partly filled object is still returned, so callers never get null.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 【借款额度】查询--获取借款者的额度
 */
public class AccountResponse extends BaseResponse {
    public AccountInfo account;

    public static AccountResponse parse(String response) {
        AccountResponse data = new AccountResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            // If attr has no fortuneProductVo, FortuneProduct.parse receives null and throws, so
            // the catch below leaves account null.
            JSONObject dataObj = json.optJSONObject("attr");
            if (dataObj != null) {
                data.account = AccountInfo.parse(dataObj);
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
