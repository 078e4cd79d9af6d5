/*
 * Parses one page of the investment list. Base fields come first, then attr's count, giftFlag,
 * investTotal and balance, then attr.list as InvestItem objects. If attr is missing, every field
 * keeps its default of 0 or null, and a missing list leaves items null. Exceptions are printed and
 * the partly filled result is returned.
 */
package com.galravo.lzfinancial.galravo.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的理财，分页列表。type 是请求的标签页（0/1/2），各页回复格式相同。
 */
public class BalanceResult extends BaseResponse {

    /**
     * Read from the count key; 0 when absent or not a number.
     */
    public int total;
    // 1 显示送礼横幅
    public String giftFlag;
    public String investTotal;
    /**
     * Elements are InvestItem; null when attr.list is absent, and assigned only after every
     * element parses.
     */
    public ArrayList items;
    public String balance;

    public static BalanceResult parse(String response, int type) {
        BalanceResult data = new BalanceResult();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");
            if (dataObj != null) {
                data.total = dataObj.optInt("count");
                data.giftFlag = dataObj.optString("giftFlag");
                data.investTotal = dataObj.optString("investTotal");
                data.balance = dataObj.optString("balance");
                JSONArray jsonArray = dataObj.optJSONArray("list");
                if (jsonArray != null) {
                    ArrayList datas = new ArrayList();
                    for (int i = 0, length = jsonArray.length(); i < length; i++) {
                        JSONObject itemdata = jsonArray.optJSONObject(i);
                        datas.add(InvestItem.parse(itemdata));
                    }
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
        // Only the base text is included; fields declared in this class are not printed.
        sb.append(super.toString()).append("\n");
        return sb.toString();
    }
}
