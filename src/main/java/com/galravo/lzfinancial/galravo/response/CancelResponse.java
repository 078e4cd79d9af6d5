/*
 * Reads only the common success and message fields from a reply string. Any JSON error is printed
 * and swallowed, so callers always get an object back, with success false if the text did not
 * parse.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

public class CancelResponse extends BaseResponse {

    /**
     * Returns a new object even when parsing fails.
     */
    public static CancelResponse parse(String response) {
        CancelResponse data = new CancelResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            json.optJSONObject("attr");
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
