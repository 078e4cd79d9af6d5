/*
 * Parses the profile reply: base fields are read and copied in, then attr is passed to
 * ProfileData.parse.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 个人资料：工作、居住和联系人，attr 即 ProfileData
 */
public class ProfileResponse extends BaseResponse {

    public ProfileData data;

    public static ProfileResponse parse(String response) {
        ProfileResponse data = new ProfileResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");
            if (dataObj != null) {
                // The inner field is also named data; data.data is the parsed profile, left null
                // if attr is absent or parsing fails earlier.
                data.data = ProfileData.parse(dataObj);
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
