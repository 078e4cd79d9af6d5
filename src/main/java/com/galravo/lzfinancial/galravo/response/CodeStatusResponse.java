/*
 * Parses the rate-boost code status query: base fields first, then attr.code as a string. code is
 * null when attr is missing and empty when attr lacks the key, so neither case equals "004".
 * Exceptions are printed and the object is returned.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 加息码状态查询
 */
public class CodeStatusResponse extends BaseResponse {

    // 004 显示加息码输入框
    public String code;

    public static CodeStatusResponse parse(String response) {
        CodeStatusResponse data = new CodeStatusResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");
            if (dataObj != null) {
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
