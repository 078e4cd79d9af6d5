/*
 * Parses a lucky-draw summary. Remaining draws and the win count are read as strings, then
 * attr.recomList becomes RecommendEntry items and attr.winList becomes WinRecord items. Each list
 * is built in full before it is assigned.
 */
package com.galravo.lzfinancial.galravo.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LuckyDrawResponse extends BaseResponse {

    /**
     * RECOM_LIST = 'recomList'  #推荐人手机号列表
     * 'recomList': [{  #推荐人信息列表
     * #推荐人手机号
     * 'mobile': '1234567890',
     * #推荐注册的客户数量
     * 'num':  '2',
     * }],
     * #中奖名单列表
     * 'winList': [{
     * #中奖名单时间
     * 'winData': '2014/05/06',
     * #客户的奖次
     * 'winGrade': '一等奖',
     * #中奖的奖品名称
     * 'winName': '苹果5',
     * }],
     * #获奖次数
     * 'winTimes': '23',
     * # 剩余抽奖次数
     * 'surplusLuckNum': '2',
     * }
     */


    public String surplusLuckNum, winTimes;
    public ArrayList recommendList, winList;

    public static LuckyDrawResponse parse(String response) {

        LuckyDrawResponse data = new LuckyDrawResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");
            if (dataObj != null) {
                // Missing keys give empty strings, while a missing attr leaves both fields null.
                data.surplusLuckNum = dataObj.optString("surplusLuckNum");
                data.winTimes = dataObj.optString("winTimes");
                JSONArray jsonArray = dataObj.optJSONArray("recomList");
                ArrayList datas;

                datas = new ArrayList();
                // A non-object element reaches RecommendEntry.parse as null. That method catches
                // the failure and still returns an entry with null fields, so the list length
                // matches the array.
                for (int i = 0, length = jsonArray.length(); i < length; i++) {
                    JSONObject itemdata = jsonArray.optJSONObject(i);
                    datas.add(RecommendEntry.parse(itemdata));
                }
                // recommendList is set before winList is read, so an exception while reading
                // winList leaves recommendList filled and winList null.
                data.recommendList = datas;
                JSONArray jsonArray1 = dataObj.optJSONArray("winList");
                ArrayList datas1;
                datas1 = new ArrayList();
                // Wins follow the same pattern: each element, object or not, produces one
                // WinRecord.
                for (int i = 0, length = jsonArray1.length(); i < length; i++) {
                    JSONObject itemdata = jsonArray1.optJSONObject(i);
                    datas1.add(WinRecord.parse(itemdata));
                }

                data.winList = datas1;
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
