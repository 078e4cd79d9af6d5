/*
 * Parses the save result for card information; only base fields are read via parseBase and copied
 * in.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 身份证信息保存结果
 */
public class SaveCardResult extends BaseResponse {

    public static SaveCardResult parse(String response) {
        SaveCardResult data = new SaveCardResult();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    @Override
    public String toString() {
        // Adds nothing of its own to the base string beyond a trailing newline.
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString()).append("\n");
        return sb.toString();
    }
}
