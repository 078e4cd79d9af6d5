/*
 * Maps one bound bank card JSON object onto string fields, each read from a key with the same
 * name. Every field uses optString, so an absent key yields an empty string, never null. Numeric
 * codes such as status stay text, so a server value of 1 becomes "1".
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 已绑定的银行卡
 */
public class BankCardInfo {

    public String cardId;
    public String bankCode;
    public String bankName;
    public String cardNumber;
    // 0 审核中 1 已认证 9 失败
    public String status;
    // 00430001 提现卡
    public String cardType;
    // 支付渠道
    public String groupCode;
    public String verifyChannelNo;
    public String accName;
    // 身份证号
    public String cardNo;
    public String mobile;
    public String shortBankName;
    public String memo;
    public String imageUrl;
    // 失败原因
    public String channelCode;

    /**
     * Expects a non-null object; a null js throws from the first optString call, which the calling
     * list parser catches.
     */
    public static BankCardInfo parse(JSONObject js) {
        BankCardInfo item = new BankCardInfo();

        item.cardId = js.optString("cardId");
        item.bankCode = js.optString("bankCode");
        item.bankName = js.optString("bankName");
        item.cardNumber = js.optString("cardNumber");
        item.status = js.optString("status");
        item.cardType = js.optString("cardType");
        item.groupCode = js.optString("groupCode");
        item.verifyChannelNo = js.optString("verifyChannelNo");
        item.accName = js.optString("accName");
        item.cardNo = js.optString("cardNo");
        item.mobile = js.optString("mobile");
        item.shortBankName = js.optString("shortBankName");
        item.memo = js.optString("memo");
        item.imageUrl = js.optString("imageUrl");
        item.channelCode = js.optString("channelCode");
        return item;
    }
}
