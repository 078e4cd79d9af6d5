/*
 * Maps one investment record onto string fields read from same-named keys; BalanceResult builds
 * these from attr.list. Amounts, profits and dates stay as unparsed server strings, and absent
 * keys give empty strings. This means showOrder holds "1" as text, not a number.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 我的理财记录
 */
public class InvestItem {

    public String transDate;
    public String dueDate;
    public String productId;
    public String orderNo;
    public String investAmount;
    public String investId;
    // 已退出的收益
    public String typeTwoProfit;
    public String expectedProfit;
    // 1 显示订单
    public String showOrder;
    public String investName;

    public static InvestItem parse(JSONObject js) {
        InvestItem item = new InvestItem();

        item.transDate = js.optString("transDate");
        item.dueDate = js.optString("dueDate");
        item.productId = js.optString("productId");
        item.orderNo = js.optString("orderNo");
        item.investAmount = js.optString("investAmount");
        item.investId = js.optString("investId");
        item.typeTwoProfit = js.optString("typeTwoProfit");
        item.expectedProfit = js.optString("expectedProfit");
        item.showOrder = js.optString("showOrder");
        item.investName = js.optString("investName");
        return item;
    }
}
