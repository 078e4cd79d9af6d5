/*
 * Parses the reply to a phone service password submit, keeping only the base fields that parseBase
 * reads and copyFrom copies in.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 手机服务密码提交结果
 */
public class ServicePasswordResponse extends BaseResponse {

    public static ServicePasswordResponse parse(String response) {
        ServicePasswordResponse data = new ServicePasswordResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);
        } catch (Exception e) {
            // Printed and swallowed; a malformed reply returns an object whose base fields were
            // never copied.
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
