/*
 * Parses a reply that carries only base fields: the string is turned into a JSON object, handed to
 * parseBase and copied in; attr is not read.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 提前赎回结果
 */
public class PurchaseResponse extends BaseResponse {

    public static PurchaseResponse parse(String response) {
        PurchaseResponse data = new PurchaseResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);
        } catch (Exception e) {
            // A malformed string is printed here and an object with no copied fields is returned.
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
