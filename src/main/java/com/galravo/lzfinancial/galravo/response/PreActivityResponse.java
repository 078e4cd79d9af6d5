/*
 * Parses a pre-release activity reply: three strings from attr (preContentShow, recomCode,
 * successUrl) and attr.activityList turned into ShareInfo items. activityList stays null unless
 * its key holds an array. The strings stay null when attr is missing, and are empty when only
 * their keys are missing.
 */
package com.galravo.lzfinancial.galravo.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreActivityResponse extends BaseResponse {
    /**
     * 预热的理财产品活动列表
     * <p/>
     * activityList': [{  #分享图片文件信息列表
     * #单据id
     * 'id': '1',
     * #单据信息
     * 'title': '投资理财 平台有保障产品有保证',
     * #内容摘要
     * 'content': '投资理财 平台有保障产品有保证投资理财 平台有保障产品有保证投资理财 平台有保障产品有保证',
     * #分享图片url
     * 'imageUrl': 'http://xxxx/yy.jpg'
     */

    public String preContentShow;
    public ArrayList activityList;
    // 我的推荐码
    public String recomCode;
    public String successUrl;

    public static PreActivityResponse parse(String response) {
        PreActivityResponse data = new PreActivityResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");

            if (dataObj != null) {
                data.preContentShow = dataObj.optString("preContentShow");
                data.recomCode = dataObj.optString("recomCode");
                data.successUrl = dataObj.optString("successUrl");
                JSONArray jsonArray = dataObj.optJSONArray("activityList");
                if (jsonArray != null) {
                    ArrayList datas = new ArrayList();
                    for (int i = 0, length = jsonArray.length(); i < length; i++) {
                        JSONObject itemdata = jsonArray.optJSONObject(i);
                        // Each element goes through optJSONObject, so a non-object element reaches
                        // ShareInfo.parse as null.
                        datas.add(ShareInfo.parse(itemdata));
                    }

                    // The list is assigned only after every element is parsed, so an exception
                    // inside the loop leaves activityList null while the three strings keep their
                    // values.
                    data.activityList = datas;
                }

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
