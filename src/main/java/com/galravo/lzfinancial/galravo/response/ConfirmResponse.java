/*
 * Parses a reply whose attr may carry an upgrade flag and an error code alongside the common
 * fields.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * Keeps success and message, plus upgradeFlag and errorCode from attr. Malformed text is
 * caught, leaving success false.
 */
public class ConfirmResponse extends BaseResponse {

    // 1 打开下载页面升级
    public String upgradeFlag;
    // -1 只提示消息，其他值交给 StatusRedirector
    public int errorCode;

    public static ConfirmResponse parse(String response) {
        ConfirmResponse data = new ConfirmResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");
            if (dataObj != null) {
                // When attr is present but a key is absent, upgradeFlag is an empty string and
                // errorCode is 0. Without attr, upgradeFlag stays null.
                data.upgradeFlag = dataObj.optString("upgradeFlag");
                // optInt also accepts a numeric string, so "-1" yields -1, the message-only case.
                data.errorCode = dataObj.optInt("errorCode");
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
