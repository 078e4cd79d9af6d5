/*
 * Holds one term's rates, read from a JSON object as strings, each empty when its key is absent.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 期限利率
 */
public class RateItem {

    // 7/60/90
    public String timeLimit;
    public String dayRate;
    public String monthRate;

    public static RateItem parse(JSONObject js) {
        RateItem item = new RateItem();

        item.timeLimit = js.optString("timeLimit");
        item.dayRate = js.optString("dayRate");
        item.monthRate = js.optString("monthRate");
        return item;
    }
}
