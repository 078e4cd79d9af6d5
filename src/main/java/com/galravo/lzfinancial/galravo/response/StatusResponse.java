/*
 * Parses the reply to saving an attachment; only base fields are read through parseBase and copied
 * in with copyFrom.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 附件保存结果
 */
public class StatusResponse extends BaseResponse {

    public static StatusResponse parse(String response) {
        StatusResponse data = new StatusResponse();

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
        // Output is the base string plus a newline; this type adds no fields.
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString()).append("\n");
        return sb.toString();
    }
}
