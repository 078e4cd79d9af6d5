/*
 * Parses the card list returned after a card is deleted. Base fields come first, then each element
 * of attr.cards is passed through BankCardInfo.parse. cards stays null when attr or its cards
 * array is missing, and an empty array gives an empty list. Exceptions are printed; the object is
 * always returned.
 */
package com.galravo.lzfinancial.galravo.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 删除银行卡后的银行卡列表
 */
public class BankCardListResponse extends BaseResponse {

    public ArrayList cards;

    public static BankCardListResponse parse(String response) {
        BankCardListResponse data = new BankCardListResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");
            if (dataObj != null) {
                JSONArray jsonArray = dataObj.optJSONArray("cards");
                if (jsonArray != null) {
                    ArrayList datas = new ArrayList();
                    for (int i = 0, length = jsonArray.length(); i < length; i++) {
                        JSONObject itemdata = jsonArray.optJSONObject(i);
                        datas.add(BankCardInfo.parse(itemdata));
                    }
                    // Set after the loop, so a failure on any element leaves cards null instead of
                    // partly filled.
                    data.cards = datas;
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
