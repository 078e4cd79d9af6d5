/*
 * Reads only the common success and message fields from a reply string. A JSON error is printed
 * and swallowed, so an object is always returned, with success false and message null.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

public class ActionResponse extends BaseResponse{
    public static ActionResponse parse(String response) {
        ActionResponse data = new ActionResponse();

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
