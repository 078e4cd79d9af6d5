/*
 * Parses the plan reply into an OrderResponse, reading base fields first and then fortuneProductId
 * from attr; errors are printed and never thrown.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 30天理财计划
 */
public class OrderResponse extends BaseResponse {

    // 为空表示暂无计划
    public String fortuneProductId;

    public static OrderResponse parse(String response) {
        OrderResponse data = new OrderResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");
            if (dataObj != null) {
                // A missing key gives an empty string, while a missing attr leaves the field null,
                // so a check for no plan has to handle both null and an empty string.
                data.fortuneProductId = dataObj.optString("fortuneProductId");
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
