/*
 * Parses a reply carrying reduction records: attr.successUrl, each attr.claims element as a
 * ReduceRule, and attr.surplusLuckNum. claims stays null unless that key holds an array. An
 * element that is not an object still yields a ReduceRule with default values, because
 * ReduceRule.parse catches the failure.
 */
package com.galravo.lzfinancial.galravo.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClaimsResponse extends BaseResponse {

    public ArrayList claims;
    public String surplusLuckNum;
    public String successUrl;

    public static ClaimsResponse parse(String response) {
        ClaimsResponse data = new ClaimsResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");

            if (dataObj != null) {
                data.successUrl = dataObj.optString("successUrl");
                JSONArray jsonArray = dataObj.optJSONArray("claims");
                if (jsonArray != null) {
                    ArrayList datas = new ArrayList();
                    for (int i = 0, length = jsonArray.length(); i < length; i++) {
                        JSONObject itemdata = jsonArray.optJSONObject(i);
                        datas.add(ReduceRule.parse(itemdata));
                    }
                    data.claims = datas;
                }
            }
            data.surplusLuckNum=dataObj.optString("surplusLuckNum");
        } catch (Exception e) {
            e.printStackTrace();
        }


        return data;
    }


    @Override
    public String toString() {
        // When claims is set, it is printed first, using each ReduceRule's multi-line toString
        // inside the list's brackets. The common fields follow.
        StringBuffer sb = new StringBuffer();
        if (claims != null) {
            sb.append(claims.toString()).append("\n");
        }
        sb.append(super.toString()).append("\n");
        return sb.toString();
    }
}
