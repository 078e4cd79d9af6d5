/*
 * Parses the repayment submit reply; only the base fields are read and copied in, nothing from
 * attr.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 还款提交结果
 */
public class RepaySubmitResponse extends BaseResponse {

    public static RepaySubmitResponse parse(String response) {
        RepaySubmitResponse data = new RepaySubmitResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);
        } catch (Exception e) {
            // Errors are printed, not thrown, so the caller always gets a non-null object even for
            // a malformed string.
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
