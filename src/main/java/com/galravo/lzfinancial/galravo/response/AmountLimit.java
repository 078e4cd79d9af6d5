/*
 * Parses the borrowable amount object: a missing enabled key gives false, and a missing amount
 * gives an empty string.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 可借额度
 */
public class AmountLimit {

    public boolean enabled;
    public String amount;

    public static AmountLimit parse(JSONObject js) {
        AmountLimit item = new AmountLimit();

        item.enabled = js.optBoolean("enabled");
        item.amount = js.optString("amount");
        return item;
    }
}
