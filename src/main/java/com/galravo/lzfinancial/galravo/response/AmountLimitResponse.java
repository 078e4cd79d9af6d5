/*
 * Turns a raw response string into an AmountLimitResponse. The base part is filled through
 * BaseResponse.parseBase and copyFrom first, then attr, if present, becomes an AmountLimit. Any
 * parse exception is printed, and the partly filled object is still returned, never null.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 可借额度，attr 即 AmountLimit
 */
public class AmountLimitResponse extends BaseResponse {

    public AmountLimit data;

    public static AmountLimitResponse parse(String response) {
        AmountLimitResponse data = new AmountLimitResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");
            if (dataObj != null) {
                data.data = AmountLimit.parse(dataObj);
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
