/*
 * Holds one product record read from a JSON object field by field, with no validation. Numeric
 * fields use optDouble, so a missing or non-numeric value becomes NaN rather than 0. String fields
 * become empty strings. toString prints only four fields.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

public class FortuneProduct {

    public String fortuneProductId;
    public String investName;
    public String timeLimit;
    public String redempData;
    public double planAmount;
    public double annualRate;
    public double rewardRate;
    public String releaseDate;
    public String releaseDateStr;
    public double schedual;
    public String redempDataStr;

    public String isfull;
    public String addRate;
    public String exitRate;
    public double surplus;
    public double status;
    public String flowId;
    public String earlyExitRate;
    public String customerSurplus;
    public String activityLimit;

    /**
     * jsonObject must be non-null. With no try here, a null throws to the caller, and
     * AccountResponse's catch then leaves its account null.
     */
    public static FortuneProduct parse(JSONObject jsonObject) {
        FortuneProduct info = new FortuneProduct();
        info.fortuneProductId = jsonObject.optString("fortuneProductId");
        info.investName = jsonObject.optString("investName");
        info.timeLimit = jsonObject.optString("timeLimit");
        info.redempData = jsonObject.optString("redempData");
        info.planAmount = jsonObject.optDouble("planAmount");
        info.annualRate = jsonObject.optDouble("annualRate");
        // rewardRate is filled from the key rewadRate, and flowId below from folwId. Key strings
        // and field names differ, so match the JSON by key.
        info.rewardRate = jsonObject.optDouble("rewadRate");
        info.releaseDate = jsonObject.optString("releaseDate");
        info.releaseDateStr = jsonObject.optString("releaseDateStr");
        info.schedual = jsonObject.optDouble("schedual");
        info.redempDataStr = jsonObject.optString("redempDataStr");
        info.isfull = jsonObject.optString("isfull");
        info.addRate = jsonObject.optString("addRate");
        info.exitRate = jsonObject.optString("exitRate");
        info.surplus = jsonObject.optDouble("surplus");
        info.flowId = jsonObject.optString("folwId");
        // status is a double, so an integer status of 1 is held as 1.0.
        info.status = jsonObject.optDouble("status");
        info.earlyExitRate = jsonObject.optString("earlyExitRate");
        info.customerSurplus = jsonObject.optString("customerSurplus");
        info.activityLimit = jsonObject.optString("activityLimit");

        return info;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("fortuneProductId").append(":").append(fortuneProductId).append("\n");
        sb.append("investName").append(":").append(investName).append("\n");
        // planAmount prints in Java double form: 10000 shows as 10000.0, and a missing amount
        // shows as NaN.
        sb.append("planAmount").append(":").append(planAmount).append("\n");
        sb.append("schedual").append(":").append(schedual).append("\n");
        return sb.toString();
    }


}
