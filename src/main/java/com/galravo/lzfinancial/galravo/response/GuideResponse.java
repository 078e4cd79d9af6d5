/*
 * Parses a reply with a logo and a guide list. attr.logo is copied, and each element of
 * attr.guideList1 becomes a GuideItem. guideList stays null when attr or that array is absent.
 */
package com.galravo.lzfinancial.galravo.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuideResponse extends BaseResponse{
    public ArrayList guideList;
    public String logo;



    public static GuideResponse parse(String response) {
        GuideResponse data = new GuideResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");

            if (dataObj != null) {
                data.logo = dataObj.optString("logo");
                // The array is read from the key guideList1, not guideList.
                JSONArray jsonArray = dataObj.optJSONArray("guideList1");
                if (jsonArray != null) {
                    ArrayList datas = new ArrayList();
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        // optJSONObject returns null for a non-object element. GuideItem.parse
                        // absorbs that null, so the list keeps one item per array position.
                        JSONObject itemdata = jsonArray.optJSONObject(i);
                        datas.add(GuideItem.parse(itemdata));
                    }

                    data.guideList = datas;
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
