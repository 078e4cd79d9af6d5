/*
 * Parses both the bank card list reply and the recharge order reply into one type. Base fields are
 * read and copied in first; then, if attr exists, the order fields and the cards array are read
 * from it. Fields a given reply lacks become empty strings, and cards stays null when there is no
 * cards array.
 */
package com.galravo.lzfinancial.galravo.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 银行卡列表，以及充值下单结果
 */
public class RechargeResponse extends BaseResponse {

    public String tradeNo;
    public String orderId;
    // 连连支付的支付串
    public String payInfo;
    public String bankBindToken;
    // 1 表示验证码已发送
    public String status;
    /**
     * Filled with a new list on each parse; each element comes from BankCardInfo.parse.
     */
    public ArrayList<BankCardInfo> cards;

    public static RechargeResponse parse(String response) {
        RechargeResponse data = new RechargeResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");
            if (dataObj != null) {
                data.tradeNo = dataObj.optString("tradeNo");
                data.orderId = dataObj.optString("orderId");
                data.payInfo = dataObj.optString("payInfo");
                data.bankBindToken = dataObj.optString("bankBindToken");
                data.status = dataObj.optString("status");
                JSONArray jsonArray = dataObj.optJSONArray("cards");
                if (jsonArray != null) {
                    ArrayList<BankCardInfo> datas = new ArrayList<BankCardInfo>();
                    // length is read once before the loop; optJSONObject gives null for an element
                    // that is not an object, and that null is passed to BankCardInfo.parse.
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
