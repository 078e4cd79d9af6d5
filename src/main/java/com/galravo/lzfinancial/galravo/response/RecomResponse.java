/*
 * Parses the referrer reply: base fields are copied in first, then the integer code is read from
 * attr.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 添加推荐人结果
 */
public class RecomResponse extends BaseResponse {

    // 3 表示已填写过推荐人
    public int code;

    public static RecomResponse parse(String response) {
        RecomResponse data = new RecomResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");
            if (dataObj != null) {
                // optInt gives 0 when the key is missing or not a number, and code also stays 0
                // without attr, so 0 cannot be told apart from an absent value.
                data.code = dataObj.optInt("code");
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
