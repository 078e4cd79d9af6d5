/*
 * Parses the account reply, where the whole attr object feeds UserInfo.parse and is also read for
 * type, bankNum and luckNum. Base fields are copied in first.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

import com.galravo.lzfinancial.galravo.model.UserInfo;

/**
 * 我的账户：用户资料和金额都在 attr 里
 */
public class UserInfoResult extends BaseResponse {

    /**
     * Null when attr is missing or the reply fails to parse.
     */
    public UserInfo info;
    public String type;
    // 银行卡数量
    public String bankNum;
    // 幸运币，整数
    public String luckNum;

    public static UserInfoResult parse(String response) {
        UserInfoResult data = new UserInfoResult();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");
            if (dataObj != null) {
                data.info = UserInfo.parse(dataObj);
                data.type = dataObj.optString("type");
                data.bankNum = dataObj.optString("bankNum");
                // luckNum is kept as a string; a missing key gives an empty string, which does not
                // parse as an integer.
                data.luckNum = dataObj.optString("luckNum");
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
