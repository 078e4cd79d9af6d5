/*
 * Parses the loan trial calculation. Base fields come first, then from attr the upgradeFlag
 * string, an optional LoanDetail and an optional list of ContractRepaymentItem. It reads the same
 * detail and repayments layout as ContractResult, with upgradeFlag added. Each part is
 * independent, so a missing detail leaves detail null without affecting repayments. Exceptions are
 * printed, and the result is still returned.
 */
package com.galravo.lzfinancial.galravo.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 借款试算：明细和还款计划
 */
public class LoanDetailResponse extends BaseResponse {

    public LoanDetail detail;
    public ArrayList<ContractRepaymentItem> repayments;
    // 1 打开下载页面升级
    public String upgradeFlag;

    public static LoanDetailResponse parse(String response) {
        LoanDetailResponse data = new LoanDetailResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");
            if (dataObj != null) {
                // Null when attr is absent and empty when only the key is missing; neither case
                // equals "1".
                data.upgradeFlag = dataObj.optString("upgradeFlag");
                JSONObject detailObj = dataObj.optJSONObject("detail");
                if (detailObj != null) {
                    data.detail = LoanDetail.parse(detailObj);
                }
                JSONArray jsonArray = dataObj.optJSONArray("repayments");
                if (jsonArray != null) {
                    ArrayList<ContractRepaymentItem> datas = new ArrayList<ContractRepaymentItem>();
                    for (int i = 0, length = jsonArray.length(); i < length; i++) {
                        JSONObject itemdata = jsonArray.optJSONObject(i);
                        datas.add(ContractRepaymentItem.parse(itemdata));
                    }
                    // Set only after the whole array parses.
                    data.repayments = datas;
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
