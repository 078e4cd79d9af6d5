/*
 * Parses a reply whose attr status is kept as text.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

public class StringStatusResponse extends BaseResponse {

    public String status;

    public static StringStatusResponse parse(String response) {
        StringStatusResponse data = new StringStatusResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");

            if (dataObj != null) {
                // optString returns an empty string for a missing status and the text form of a
                // number, so 2 becomes "2". status stays null only when attr is absent or the
                // reply fails to parse.
                data.status = dataObj.optString("status");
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
