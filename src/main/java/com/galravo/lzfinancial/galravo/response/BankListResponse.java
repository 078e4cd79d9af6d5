/*
 * Parses a bank list reply. The common fields are read via BaseResponse, then each element of
 * attr.bankList becomes a BankInfo2 and is collected in banks. banks stays null when attr or
 * bankList is absent, and is an empty list when bankList is an empty array.
 */
package com.galravo.lzfinancial.galravo.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankListResponse extends BaseResponse {

    /**
     * 'bankList': [{  #银行卡信息列表
        #银行卡id
        'bankId':  '9',
        #银行名称
        'bankName': '招商银行',
        #银行代码
        'bankCode': '1002',
        #支持的渠道
        'supportChannel': 1,
        'shortBankName': 'cmb',  #shortBankName
        #url
        'imageUrl':  'http://xxxx/xx.jpg,
     */


    public ArrayList banks;

    public static BankListResponse parse(String response) {

        BankListResponse data = new BankListResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");
            if (dataObj != null) {
                JSONArray jsonArray = dataObj.optJSONArray("bankList");
                if (jsonArray != null) {
                    ArrayList datas = new ArrayList();
                    for (int i = 0, length = jsonArray.length(); i < length; i++) {
                        // getJSONObject throws when an element is not an object. The list is
                        // assigned only after the loop finishes, so the catch below then leaves
                        // banks null.
                        JSONObject itemdata = jsonArray.getJSONObject(i);
                        datas.add(BankInfo2.parse(itemdata));
                    }

                    data.banks = datas;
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
