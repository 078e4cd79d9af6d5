/*
 * Parses the attachment delete reply, which needs only the base fields read by parseBase and
 * copied in.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 附件删除结果
 */
public class UploadResponse extends BaseResponse {

    public static UploadResponse parse(String response) {
        UploadResponse data = new UploadResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);
        } catch (Exception e) {
            // A malformed string is printed here; the returned object then has no base fields
            // copied.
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
