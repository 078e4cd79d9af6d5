/*
 * Holds one repayment record as four strings copied from the keys serialNo, amount, repayDate and
 * status, each empty when absent; js must not be null.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 还款流水
 */
public class RepayWaterItem {

    public String serialNo;
    public String amount;
    public String repayDate;
    public String status;

    public static RepayWaterItem parse(JSONObject js) {
        RepayWaterItem item = new RepayWaterItem();

        item.serialNo = js.optString("serialNo");
        item.amount = js.optString("amount");
        item.repayDate = js.optString("repayDate");
        item.status = js.optString("status");
        return item;
    }
}
