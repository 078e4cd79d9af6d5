/*
 * Builds a NoticeResponse from a reply string: base fields are parsed first and copied in, then
 * version and content come from the attr object. A parse failure is printed and the partly filled
 * object is returned.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 首页公告
 */
public class NoticeResponse extends BaseResponse {

    // -1 总是显示
    public String version;
    public String content;

    public static NoticeResponse parse(String response) {
        NoticeResponse data = new NoticeResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");
            // Without attr both fields stay null; with attr, a missing key gives an empty string.
            if (dataObj != null) {
                data.version = dataObj.optString("version");
                data.content = dataObj.optString("content");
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
