/*
 * Parses the result of one draw: five strings from attr for whether the user won, the prize grade,
 * amount and content, and the draws left. Every value is kept as a string, even the amount and the
 * count.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

public class LuckyResultResponse extends BaseResponse {

    /**
     * IS_LUCKY = 'isLucky'  #该客户是否中奖
     * LUCKY_GRADE = 'luckyGrade'  #中奖时的信息 格式为:  TNT冰激凌一份
     * LUCKY_AMOUNT  = 'luckyAmount'  #中奖的金额
     * LUCKY_CONTENT = 'luckyContent'  #中奖的内容      例如：一等奖。
     * SERPLUS_LUCK_NUM = 'surplusLuckNum'  #剩余抽奖次数
     */
    public String isLucky;
    public String luckyGrade;
    public String luckyAmount;
    public String luckyContent;
    public String surplusLuckNum;

    public static LuckyResultResponse parse(String response) {

        LuckyResultResponse data = new LuckyResultResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");
            if (dataObj != null) {
                // optString turns a numeric or boolean JSON value into its text, so 2 becomes "2"
                // and true becomes "true". Absent keys give empty strings, and a missing attr
                // leaves all five null.
                data.isLucky = dataObj.optString("isLucky");
                data.luckyGrade = dataObj.optString("luckyGrade");
                data.luckyAmount = dataObj.optString("luckyAmount");
                data.luckyContent = dataObj.optString("luckyContent");
                data.surplusLuckNum = dataObj.optString("surplusLuckNum");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }


    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString()).append("\n");
        return sb.toString();
    }
}
