/*
 * Parses a product listing: attr.count, the isActivity value, and each attr.list element turned
 * into a ProductSummary held in products.
 */
package com.galravo.lzfinancial.galravo.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductListResponse extends BaseResponse {

    public int count;

    public String activityFlag;

    public ArrayList products;

    public static ProductListResponse parse(String response) {
        ProductListResponse data = new ProductListResponse();
        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);

            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");

            if (dataObj != null) {
                data.count = dataObj.optInt("count");
                // The key isActivity is stored in the field named activityFlag, as a string.
                data.activityFlag=dataObj.optString("isActivity");
                JSONArray jsonArray = dataObj.optJSONArray("list");
                int length = jsonArray.length();
                ArrayList summarys = new ArrayList();
                for (int i = 0; i < length; i++) {
                    // getJSONObject throws on a non-object element. products is assigned only
                    // after the loop, so the catch then leaves products null while count and
                    // activityFlag keep their values.
                    JSONObject itemdata = jsonArray.getJSONObject(i);
                    summarys.add(ProductSummary.parse(itemdata));
                }

                data.products = summarys;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

}
