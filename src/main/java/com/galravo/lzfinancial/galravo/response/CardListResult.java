/*
 * Parses the document image list response: base fields first, then attr is handed whole to
 * ItemList.parse. data is null when attr is absent; otherwise data.items is always a list,
 * possibly empty. Exceptions are printed and the result is still returned.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 证件图片列表，attr 即 ItemList
 */
public class CardListResult extends BaseResponse {

    public ItemList data;

    public static CardListResult parse(String response) {
        CardListResult data = new CardListResult();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");
            if (dataObj != null) {
                data.data = ItemList.parse(dataObj);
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
