/*
 * Holds one installment of a repayment schedule and is shared by ContractResult and
 * LoanDetailResponse. Every value, amounts and dates included, is kept as the raw string from a
 * same-named key, with empty strings for missing keys. periodText and dueDateText are separate
 * keys read alongside period and dueDate.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 还款计划的一期
 */
public class ContractRepaymentItem {

    public String period;
    public String principal;
    public String interest;
    public String rate;
    public String dueDate;
    public String periodText;
    public String dueDateText;
    public String amount;

    public static ContractRepaymentItem parse(JSONObject js) {
        ContractRepaymentItem item = new ContractRepaymentItem();

        item.period = js.optString("period");
        item.principal = js.optString("principal");
        item.interest = js.optString("interest");
        item.rate = js.optString("rate");
        item.dueDate = js.optString("dueDate");
        item.periodText = js.optString("periodText");
        item.dueDateText = js.optString("dueDateText");
        item.amount = js.optString("amount");
        return item;
    }
}
