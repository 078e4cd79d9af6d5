/*
 * Parses one page of red packets or coupons: base fields are copied in, then the total, the status
 * and the items are read from attr.
 */
package com.galravo.lzfinancial.galravo.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 红包/卡券，分页列表
 */
public class RedPackageListResponse extends BaseResponse {

    /**
     * Read from the key count; 0 when the key is missing or not a number.
     */
    public int total;
    // 0 需要先充值
    public String status;
    public ArrayList<RedPackageItem> list;

    public static RedPackageListResponse parse(String response) {
        RedPackageListResponse data = new RedPackageListResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");
            if (dataObj != null) {
                data.total = dataObj.optInt("count");
                // status is kept as a string; a missing key gives an empty string, not "0".
                data.status = dataObj.optString("status");
                JSONArray jsonArray = dataObj.optJSONArray("list");
                if (jsonArray != null) {
                    ArrayList<RedPackageItem> datas = new ArrayList<RedPackageItem>();
                    for (int i = 0, length = jsonArray.length(); i < length; i++) {
                        JSONObject itemdata = jsonArray.optJSONObject(i);
                        datas.add(RedPackageItem.parse(itemdata));
                    }
                    // list is set only after every element is parsed, so it stays null when attr
                    // or the list array is missing or an element fails to parse.
                    data.list = datas;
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
