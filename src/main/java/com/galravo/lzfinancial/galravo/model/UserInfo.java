/*
 * Holds one account summary built by parse from a single JSON object. Every field is read with
 * optString or optInt, so missing keys do not throw and all amounts stay as text.
 */
package com.galravo.lzfinancial.galravo.model;

import org.json.JSONObject;

/**
 * 账户概况：用户资料和各项金额，金额都是文本
 */
public class UserInfo {

    public String userId;
    // 登录时下发，之后的请求都要带上
    public String signature;
    public String token;
    public String nickname;
    public String inviteCode;
    public String realName;
    public String mobile;
    public String referrerName;
    // 用户等级 V0000..V0006
    public String level;
    // 可用余额
    public String availableBalance;
    public String frozenBalance;
    public String luckAmount;
    public String totalIncome;
    public String fortuneAmount;
    public String pendingAmount;
    public String balance;
    public String couponCount;
    // 充值处理中的笔数
    public int pendingCount;
    // 2 不显示充值提现
    public String userType;

    /**
     * Two fields come from keys with other names: customerId becomes userId and avlBal becomes
     * availableBalance. A missing key gives an empty string, or 0 for pendingCount, and js itself
     * must not be null.
     */
    public static UserInfo parse(JSONObject js) {
        UserInfo info = new UserInfo();

        info.userId = js.optString("customerId");
        info.signature = js.optString("signature");
        info.token = js.optString("token");
        info.nickname = js.optString("nickname");
        info.inviteCode = js.optString("inviteCode");
        info.realName = js.optString("realName");
        info.mobile = js.optString("mobile");
        info.referrerName = js.optString("referrerName");
        info.level = js.optString("level");
        info.availableBalance = js.optString("avlBal");
        info.frozenBalance = js.optString("frozenBalance");
        info.luckAmount = js.optString("luckAmount");
        info.totalIncome = js.optString("totalIncome");
        info.fortuneAmount = js.optString("fortuneAmount");
        info.pendingAmount = js.optString("pendingAmount");
        info.balance = js.optString("balance");
        info.couponCount = js.optString("couponCount");
        // The only numeric field; a value that cannot be read as a number also gives 0.
        info.pendingCount = js.optInt("pendingCount");
        info.userType = js.optString("userType");
        return info;
    }
}
