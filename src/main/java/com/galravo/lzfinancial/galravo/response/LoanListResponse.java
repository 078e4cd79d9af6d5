/*
 * Parses the loan activity feed: base fields first, then attr.borrowerCount as an int and
 * attr.records as LoanRecord elements. borrowerCount is 0 when attr or the key is missing or not
 * numeric. records is null when attr or the array is missing. Exceptions are printed and the
 * object is returned.
 */
package com.galravo.lzfinancial.galravo.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 借款动态列表
 */
public class LoanListResponse extends BaseResponse {

    public int borrowerCount;
    public ArrayList records;

    public static LoanListResponse parse(String response) {
        LoanListResponse data = new LoanListResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");
            if (dataObj != null) {
                data.borrowerCount = dataObj.optInt("borrowerCount");
                JSONArray jsonArray = dataObj.optJSONArray("records");
                if (jsonArray != null) {
                    ArrayList datas = new ArrayList();
                    for (int i = 0, length = jsonArray.length(); i < length; i++) {
                        JSONObject itemdata = jsonArray.optJSONObject(i);
                        datas.add(LoanRecord.parse(itemdata));
                    }
                    // Assigned after the loop, so a failing element leaves records null rather
                    // than partly filled.
                    data.records = datas;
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
