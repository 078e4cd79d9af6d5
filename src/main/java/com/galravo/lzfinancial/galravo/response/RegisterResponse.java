/*
 * Parses a registration reply by reading only the base fields through parseBase and copying them
 * in; attr is not read.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 注册结果，只有 success 和 message
 */
public class RegisterResponse extends BaseResponse {

    public static RegisterResponse parse(String response) {
        RegisterResponse data = new RegisterResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            // Not reached when the string is not valid JSON; the error is printed and an object
            // with default fields is returned.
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
