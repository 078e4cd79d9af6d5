/*
 * Holds one reduction record read from a JSON object: a string id, four ints (customerId and three
 * amounts) and six more strings. parse catches any failure, so a null input still yields a record
 * with null strings and zero ints. toString lists all eleven fields, one per line.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

public class ReduceRule {

    /**
     * "claims":[{
     * #减免规则单据id
     * "reduceRuleId":"1234567890",
     * #用户id
     * "customerId":"0000111122223333",
     * #减免金额 单位：分
     * "reduceAmount":1000,
     * #已使用减免金额 单位：分
     * "usedAmount":0,
     * #剩余减免金额 单位：分
     * "surplusAmount":1000,
     * #减免单状态 0:草稿 1:生效 2:删除
     * "reduceStatus":"1",
     * #推荐提现id
     * "recommendedId":"10000000000",
     * #减免原因
     * "reduceMemo":"推荐提现奖励"
     * #对应用户，产品申请的请求流水号
     * "flowId": '234552',
     * "channel": 'yfb', --  运营渠道
     * 'memo': xxxxxxx    --  备注
     */

    public String reduceRuleId;
    /**
     * Amounts are in fen, per the comment above, so a reduceAmount of 1000 means 10.00 yuan.
     * surplusAmount is read, not computed, and nothing here checks that it equals reduceAmount
     * minus usedAmount, which is 1000 - 0 = 1000 in the sample.
     */
    public int customerId, reduceAmount, usedAmount, surplusAmount;
    public String reduceStatus, recommendedId, reduceMemo, channel, flowId, memo;

    public static ReduceRule parse(JSONObject dataObj) {
        ReduceRule data = new ReduceRule();

        try {
            data.reduceRuleId = dataObj.optString("reduceRuleId");
            // optInt also parses numeric strings, and a missing key gives 0.
            data.customerId = dataObj.optInt("customerId");
            data.reduceAmount = dataObj.optInt("reduceAmount");
            data.usedAmount = dataObj.optInt("usedAmount");
            data.surplusAmount = dataObj.optInt("surplusAmount");
            // reduceStatus stays text such as "1", so compare it as a string, not as an int.
            data.reduceStatus = dataObj.optString("reduceStatus");
            data.recommendedId = dataObj.optString("recommendedId");
            data.reduceMemo = dataObj.optString("reduceMemo");
            data.channel = dataObj.optString("channel");
            // Here the key is flowId, unlike FortuneProduct and ProductSummary, which read folwId.
            data.flowId = dataObj.optString("flowId");
            data.memo = dataObj.optString("memo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("reduceRuleId").append(":").append(reduceRuleId).append("\n");
        sb.append("customerId").append(":").append(customerId).append("\n");
        sb.append("reduceAmount").append(":").append(reduceAmount).append("\n");
        sb.append("usedAmount").append(":").append(usedAmount).append("\n");
        sb.append("surplusAmount").append(":").append(surplusAmount).append("\n");
        sb.append("reduceStatus").append(":").append(reduceStatus).append("\n");
        sb.append("recommendedId").append(":").append(recommendedId).append("\n");
        sb.append("reduceMemo").append(":").append(reduceMemo).append("\n");
        sb.append("channel").append(":").append(channel).append("\n");
        sb.append("flowId").append(":").append(flowId).append("\n");
        sb.append("memo").append(":").append(memo).append("\n");
        return sb.toString();
    }
}
