/*
 * Parses the send-code reply: base fields are copied in, then resultCode is read from attr as an
 * int.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 发送验证码结果
 */
public class SendCodeResponse extends BaseResponse {

    // 1 表示手机号已注册
    public int resultCode;

    public static SendCodeResponse parse(String response) {
        SendCodeResponse data = new SendCodeResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");
            if (dataObj != null) {
                // optInt returns 0 for a missing or non-numeric key, and resultCode stays 0
                // without attr, so a missing value reads the same as 0.
                data.resultCode = dataObj.optInt("resultCode");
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
