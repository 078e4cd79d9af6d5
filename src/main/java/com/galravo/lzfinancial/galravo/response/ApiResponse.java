/*
 * Parses an attachment list response. Base fields come first, then attr.items becomes a list of
 * ItemInfo. When attr or items is missing, items stays null, unlike ItemList, which always yields
 * a list. Exceptions are printed and the object is returned anyway.
 */
package com.galravo.lzfinancial.galravo.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 附件列表
 */
public class ApiResponse extends BaseResponse {

    /**
     * Raw list; each element is an ItemInfo.
     */
    public ArrayList items;

    public static ApiResponse parse(String response) {
        ApiResponse data = new ApiResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");
            if (dataObj != null) {
                JSONArray jsonArray = dataObj.optJSONArray("items");
                if (jsonArray != null) {
                    ArrayList datas = new ArrayList();
                    for (int i = 0, length = jsonArray.length(); i < length; i++) {
                        JSONObject itemdata = jsonArray.optJSONObject(i);
                        datas.add(ItemInfo.parse(itemdata));
                    }
                    // Assigned only after the loop, so an exception partway through leaves items
                    // null rather than half filled.
                    data.items = datas;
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
