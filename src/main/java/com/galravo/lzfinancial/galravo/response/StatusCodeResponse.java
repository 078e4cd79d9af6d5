/*
 * Parses a reply whose attr holds an integer status, read strictly.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

public class StatusCodeResponse extends BaseResponse {

    public int status;

    public static StatusCodeResponse parse(String jsonStr) {
        StatusCodeResponse result = new StatusCodeResponse();

        try {
            JSONObject object = new JSONObject(jsonStr);

            BaseResponse baseResponse = BaseResponse.parseBase(object);
            result.copyFrom(baseResponse);

            JSONObject attribute = object.optJSONObject("attr");
            if (attribute != null) {
                // getInt, unlike optInt, throws when status is missing or not numeric. The catch
                // then leaves status at 0, the same value a missing attr gives.
                result.status = attribute.getInt("status");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString()).append("\n");
        return sb.toString();
    }

}
