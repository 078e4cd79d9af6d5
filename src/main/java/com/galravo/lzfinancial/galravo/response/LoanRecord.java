/*
 * Reads one loan activity entry (time, borrower name, amount) from same-named keys; each is an
 * empty string when absent.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 借款动态
 */
public class LoanRecord {

    public String loanTime;
    public String borrowerName;
    public String amount;

    public static LoanRecord parse(JSONObject js) {
        LoanRecord item = new LoanRecord();

        item.loanTime = js.optString("loanTime");
        item.borrowerName = js.optString("borrowerName");
        item.amount = js.optString("amount");
        return item;
    }
}
