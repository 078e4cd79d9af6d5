/*
 * Holds one red packet or coupon read from a JSON object; string fields default to empty and type
 * defaults to 0 when their keys are absent.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 红包/卡券
 */
public class RedPackageItem {

    public String amount;
    // 2 体验券
    public int type;
    public String validTime;
    // 1 长期有效
    public String longTerm;
    public String packageId;

    public static RedPackageItem parse(JSONObject js) {
        RedPackageItem item = new RedPackageItem();

        item.amount = js.optString("amount");
        item.type = js.optInt("type");
        item.validTime = js.optString("validTime");
        item.longTerm = js.optString("longTerm");
        item.packageId = js.optString("packageId");
        return item;
    }
}
