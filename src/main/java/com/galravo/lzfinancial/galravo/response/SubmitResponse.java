/*
 * Reads only the common success and message fields from a reply string. Any JSON error is printed
 * and swallowed, so callers always receive an object, with success false if the text did not
 * parse.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

public class SubmitResponse extends BaseResponse {
    public static SubmitResponse parse(String response) {
        SubmitResponse data = new SubmitResponse();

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
        // Adds one extra newline after the two-line success and message text from BaseResponse.
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString()).append("\n");
        return sb.toString();
    }

}
