/*
 * Parses the bind-card reply: base fields are copied in, then payload and code are read from attr
 * as strings.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 绑定银行卡结果
 */
public class ServerResponse extends BaseResponse {

    // 连连支付的支付串，URL 编码
    public String payload;
    // 1 表示锁定输入
    public String code;

    public static ServerResponse parse(String response) {
        ServerResponse data = new ServerResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");
            if (dataObj != null) {
                // payload is stored as received; no URL decoding is done here.
                data.payload = dataObj.optString("payload");
                // code is a string, so a check for the lock case must compare against "1"; a
                // missing key gives an empty string.
                data.code = dataObj.optString("code");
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
