/*
 * Maps the loan detail object onto string fields, each read with optString from a key of the same
 * name, so missing keys become empty strings. Amounts, fees, rates, counts and dates stay unparsed
 * text, and templateType, protocolNumber and withdrawStatus are carried through as given.
 * cardNumber and bankCardNumber are both read, from separate keys.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 借款明细，借款试算和借款合同共用
 */
public class LoanDetail {

    public String loanAmount;
    public String managementFee;
    public String couponAmount;
    // 实际到账
    public String arrivalAmount;
    public String arrivalText;
    public String cardNumber;
    public String serviceFee;
    public String loanDays;
    public String bankCode;
    // 合同模板 0/1/2
    public String templateType;
    public String loanTime;
    public String loanDuration;
    public String loanType;
    public String bankCardNumber;
    public String periodCount;
    public String periodAmount;
    public String borrowerName;
    // 合同编号，模板 2 为 A-B-C
    public String protocolNumber;
    public String withdrawStatus;
    public String totalFee;
    public String rate;

    /**
     * Expects a non-null object; ContractResult and LoanDetailResponse call it only after checking
     * that detail exists.
     */
    public static LoanDetail parse(JSONObject js) {
        LoanDetail detail = new LoanDetail();

        detail.loanAmount = js.optString("loanAmount");
        detail.managementFee = js.optString("managementFee");
        detail.couponAmount = js.optString("couponAmount");
        detail.arrivalAmount = js.optString("arrivalAmount");
        detail.arrivalText = js.optString("arrivalText");
        detail.cardNumber = js.optString("cardNumber");
        detail.serviceFee = js.optString("serviceFee");
        detail.loanDays = js.optString("loanDays");
        detail.bankCode = js.optString("bankCode");
        // Holds "0", "1" or "2" when the server sends them; an absent key gives an empty string,
        // which matches none of these.
        detail.templateType = js.optString("templateType");
        detail.loanTime = js.optString("loanTime");
        detail.loanDuration = js.optString("loanDuration");
        detail.loanType = js.optString("loanType");
        detail.bankCardNumber = js.optString("bankCardNumber");
        detail.periodCount = js.optString("periodCount");
        detail.periodAmount = js.optString("periodAmount");
        detail.borrowerName = js.optString("borrowerName");
        detail.protocolNumber = js.optString("protocolNumber");
        detail.withdrawStatus = js.optString("withdrawStatus");
        detail.totalFee = js.optString("totalFee");
        detail.rate = js.optString("rate");
        return detail;
    }
}
