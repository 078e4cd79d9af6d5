/*
 * Holds one bank entry read from a JSON object. parse copies six string fields, and each becomes
 * an empty string when its key is absent; toString joins only four of them.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

public class BankInfo2 {

    public String bankId;
    public String bankName;
    public String bankCode;
    public String supportChannel;
    public String shortBankName;
    public String imageUrl;


    /**
     * jsonObject must be non-null. There is no try here, so a null argument throws to the caller,
     * and BankListResponse catches it there.
     */
    public static BankInfo2 parse(JSONObject jsonObject) {
        BankInfo2 info = new BankInfo2();

        info.bankId = jsonObject.optString("bankId");
        info.bankName = jsonObject.optString("bankName");
        info.bankCode = jsonObject.optString("bankCode");
        info.supportChannel = jsonObject.optString("supportChannel");
        info.shortBankName = jsonObject.optString("shortBankName");
        info.imageUrl = jsonObject.optString("imageUrl");

        return info;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // No separator is written between pairs, so bankId 9 and bankName X print as
        // bankId:9bankName:X and so on.
        sb.append("bankId").append(":").append(bankId);
        sb.append("bankName").append(":").append(bankName);
        sb.append("bankCode").append(":").append(bankCode);
        sb.append("supportChannel").append(":").append(supportChannel);
        return sb.toString();
    }
}
