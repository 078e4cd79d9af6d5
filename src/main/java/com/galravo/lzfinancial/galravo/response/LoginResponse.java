/*
 * Parses the login result: base fields first, then the whole attr object is passed to
 * UserInfo.parse from the model package. userInfo is null when attr is missing or the JSON cannot
 * be parsed. Exceptions are printed, and the response is still returned, never null.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

import com.galravo.lzfinancial.galravo.model.UserInfo;

/**
 * 登录结果，attr 即用户信息
 */
public class LoginResponse extends BaseResponse {

    public UserInfo userInfo;

    public static LoginResponse parse(String response) {
        LoginResponse data = new LoginResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");
            if (dataObj != null) {
                data.userInfo = UserInfo.parse(dataObj);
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
