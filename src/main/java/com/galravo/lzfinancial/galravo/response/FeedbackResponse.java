/*
 * Parses the feedback submission result, which carries only the base fields; attr is not read at
 * all. Invalid JSON is caught and printed, leaving a response on which copyFrom never ran.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 意见反馈提交结果
 */
public class FeedbackResponse extends BaseResponse {

    public static FeedbackResponse parse(String response) {
        FeedbackResponse data = new FeedbackResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);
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
