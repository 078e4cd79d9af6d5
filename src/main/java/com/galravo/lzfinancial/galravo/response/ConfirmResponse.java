package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * Only success and message are kept. Malformed text is caught, leaving success false.
 */
public class ConfirmResponse extends BaseResponse {

    public static ConfirmResponse parse(String response) {
        ConfirmResponse data = new ConfirmResponse();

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
