/*
 * Parses the user level and the rate for each term: base fields are copied in, then level and the
 * rates array are read from attr, each element becoming a RateItem.
 */
package com.galravo.lzfinancial.galravo.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户等级和各期限利率
 */
public class UserRateResponse extends BaseResponse {

    // V0000..V0006
    public String level;
    public ArrayList rates;

    public static UserRateResponse parse(String response) {
        UserRateResponse data = new UserRateResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");
            if (dataObj != null) {
                // level is a raw string; a missing key gives an empty string rather than one of
                // the listed codes.
                data.level = dataObj.optString("level");
                JSONArray jsonArray = dataObj.optJSONArray("rates");
                if (jsonArray != null) {
                    ArrayList datas = new ArrayList();
                    for (int i = 0, length = jsonArray.length(); i < length; i++) {
                        JSONObject itemdata = jsonArray.optJSONObject(i);
                        datas.add(RateItem.parse(itemdata));
                    }
                    // Null when attr or rates is missing; set only after all elements are parsed,
                    // and elements keep the server's order.
                    data.rates = datas;
                }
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
