/*
 * Parses the card list reply for the recharge and withdraw pages, reading only base fields and the
 * cards array. It inherits every field of RechargeResponse, but tradeNo, orderId, payInfo,
 * bankBindToken and status are never set here and stay null.
 */
package com.galravo.lzfinancial.galravo.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值/提现页面的银行卡列表，与 RechargeResponse 分开处理
 */
public class RechargeResponse2 extends RechargeResponse {

    /**
     * This static parse hides the parent's, so the class named in the call decides which keys are
     * read.
     */
    public static RechargeResponse2 parse(String response) {
        RechargeResponse2 data = new RechargeResponse2();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");
            if (dataObj != null) {
                JSONArray jsonArray = dataObj.optJSONArray("cards");
                if (jsonArray != null) {
                    ArrayList<BankCardInfo> datas = new ArrayList<BankCardInfo>();
                    for (int i = 0, length = jsonArray.length(); i < length; i++) {
                        JSONObject itemdata = jsonArray.optJSONObject(i);
                        datas.add(BankCardInfo.parse(itemdata));
                    }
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
