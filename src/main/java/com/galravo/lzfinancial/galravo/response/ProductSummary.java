/*
 * Holds one product row from a listing, read key by key from a JSON object. Unlike FortuneProduct,
 * planAmount and surplus stay strings here. annualRate, rewardRate and schedual are doubles that
 * become NaN when missing or non-numeric.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

public class ProductSummary {
    /**
     * 'fortuneProductId': '1',
     * #产品名称
     * 'investName': '产品名称',
     * #理财产品期限
     * 'timeLimit': '3',
     * #理财产品期限单位 d h
     * 'redempData': 'm',
     * #产品金额
     * 'planAmount': '10000',
     * #年利率
     * 'annualRate': '0.02',
     * #进度条
     * 'schedual': '1'
     * #发布日期
     * 'releaseDate': '1'
     * #赎回日期
     * 'redempData': '1'
     */
    public String fortuneProductId;
    public String investName;
    public String timeLimit;
    public String redempData;
    public String planAmount;
    public double annualRate;
    public double rewardRate;
    public String releaseDate;
    public String releaseDateStr;
    public double schedual;
    public String investIntros;
    public String redempDataStr;
    public String isfull;
    public String addRate;
    public String exitRate;
    public String surplus;
    public String flowId;
    public String isCommon;

    /**
     * js must be non-null. There is no catch here, so a failure propagates to the caller's loop,
     * where ProductListResponse's catch leaves products null.
     */
    public static ProductSummary parse(JSONObject js) {
        ProductSummary summary = new ProductSummary();
        summary.fortuneProductId = js.optString("fortuneProductId");
        summary.investName = js.optString("investName");
        summary.timeLimit = js.optString("timeLimit");
        // optString keeps a numeric 10000 as the text "10000" with no decimal point, unlike
        // FortuneProduct's double, which prints 10000.0.
        summary.planAmount = js.optString("planAmount");
        summary.annualRate = js.optDouble("annualRate");
        // rewardRate is filled from the key rewadRate, and flowId below from folwId. The key
        // strings differ from the field names.
        summary.rewardRate = js.optDouble("rewadRate");
        summary.releaseDate = js.optString("releaseDate");
        summary.releaseDateStr = js.optString("releaseDateStr");
        summary.schedual = js.optDouble("schedual");
        summary.investIntros = js.optString("investIntros");
        summary.redempData = js.optString("redempData");
        summary.redempDataStr = js.optString("redempDataStr");
        summary.isfull = js.optString("isfull");
        summary.addRate = js.optString("addRate");
        summary.exitRate = js.optString("exitRate");
        summary.surplus = js.optString("surplus");
        summary.flowId = js.optString("folwId");
        summary.isCommon = js.optString("isCommon");
        return summary;
    }

    @Override
    public String toString() {
        // Prints thirteen fields, one per line, after a leading newline so that items inside a
        // list print on separate lines. addRate, exitRate, surplus, flowId and isCommon are left
        // out.
        StringBuilder sb = new StringBuilder();
        sb.append("\n");
        sb.append("fortuneProductId").append(":").append(fortuneProductId).append("\n");
        sb.append("investName").append(":").append(investName).append("\n");
        sb.append("timeLimit").append(":").append(timeLimit).append("\n");
        sb.append("planAmount").append(":").append(planAmount).append("\n");
        // annualRate prints as a double: 0.02 prints 0.02, and a missing rate prints NaN.
        sb.append("annualRate").append(":").append(annualRate).append("\n");
        sb.append("releaseDate").append(":").append(releaseDate).append("\n");
        // The label is written as rewadRate, the JSON key's spelling rather than the field name.
        sb.append("rewadRate").append(":").append(rewardRate).append("\n");
        sb.append("releaseDateStr").append(":").append(releaseDateStr).append("\n");
        sb.append("schedual").append(":").append(schedual).append("\n");
        sb.append("investIntros").append(":").append(investIntros).append("\n");
        sb.append("redempData").append(":").append(redempData).append("\n");
        sb.append("redempDataStr").append(":").append(redempDataStr).append("\n");
        sb.append("isfull").append(":").append(isfull).append("\n");
        return sb.toString();
    }
}
