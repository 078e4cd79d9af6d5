/*
 * Parses the loan contract response. Base fields come first, then from attr an optional detail
 * object as LoanDetail and an optional repayments array as a ContractRepaymentItem list. The two
 * parts are independent, so detail can be present while repayments is null, or the reverse. The
 * layout is that of LoanDetailResponse without upgradeFlag. Exceptions are printed and the partly
 * filled result is returned.
 */
package com.galravo.lzfinancial.galravo.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 借款合同：明细和还款计划
 */
public class ContractResult extends BaseResponse {

    public LoanDetail detail;
    public ArrayList<ContractRepaymentItem> repayments;

    public static ContractResult parse(String response) {
        ContractResult data = new ContractResult();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");
            if (dataObj != null) {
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
                    // Assigned only after every element parses; an empty array gives an empty
                    // list, and a missing one leaves the field null.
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
