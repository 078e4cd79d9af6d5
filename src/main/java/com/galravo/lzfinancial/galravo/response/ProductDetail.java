/*
 * Holds one product's details as read from a JSON object, copying eleven keys into same-named
 * string fields with no conversion.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 提前赎回的产品信息
 */
public class ProductDetail {

    public String productName;
    public String amount;
    public String dateText;
    public String termDays;
    public String rate;
    public String termDescription;
    public String principal;
    public String lockedAmount;
    public String availableAmount;
    public String totalAmount;
    // 1 有活动
    public String activityTag;

    /**
     * Each key absent from js becomes an empty string, so no field is null after this call;
     * amounts and rates stay as the server's text. js must be non-null, since every field is read
     * through it.
     */
    public static ProductDetail parse(JSONObject js) {
        ProductDetail item = new ProductDetail();

        item.productName = js.optString("productName");
        item.amount = js.optString("amount");
        item.dateText = js.optString("dateText");
        item.termDays = js.optString("termDays");
        item.rate = js.optString("rate");
        item.termDescription = js.optString("termDescription");
        item.principal = js.optString("principal");
        item.lockedAmount = js.optString("lockedAmount");
        item.availableAmount = js.optString("availableAmount");
        item.totalAmount = js.optString("totalAmount");
        item.activityTag = js.optString("activityTag");
        return item;
    }
}
