/*
 * Parses the result of applying a rate-boost code, reading only attr.code after the base fields.
 * It has the same structure as CodeStatusResponse: a missing attr leaves code null, a missing key
 * leaves it empty, and any exception is printed with the object still returned.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 加息码使用结果
 */
public class CodeUseResponse extends BaseResponse {

    // 004 表示加息码可用
    public String code;

    public static CodeUseResponse parse(String response) {
        CodeUseResponse data = new CodeUseResponse();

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
