/*
 * Parses a reply whose attr holds an integer status. A missing attr leaves status at 0. Inside
 * attr, optInt also returns 0 for a missing or non-numeric status, so 0 cannot be told apart from
 * those cases.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

public class IntStatusResponse extends BaseResponse {

    public int status;

    public static IntStatusResponse parse(String response) {
        IntStatusResponse data = new IntStatusResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");

            if (dataObj != null) {
                data.status = dataObj.optInt("status");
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
