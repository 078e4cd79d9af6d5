/*
 * Parses one page of transaction records: base fields are copied in, then the total and the list
 * come from attr, with each element turned into a TransactionRecord.
 */
package com.galravo.lzfinancial.galravo.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 交易记录，分页列表。flag 是请求的标签页，各页回复格式相同。
 */
public class TransactionRecordsResponse extends BaseResponse {

    /**
     * Read from the key count, and 0 when absent or not a number; it is the server's total,
     * independent of the size of records.
     */
    public int totalCount;
    public ArrayList records;

    public static TransactionRecordsResponse parse(String response, int flag) {
        TransactionRecordsResponse data = new TransactionRecordsResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");
            if (dataObj != null) {
                data.totalCount = dataObj.optInt("count");
                JSONArray jsonArray = dataObj.optJSONArray("list");
                if (jsonArray != null) {
                    ArrayList datas = new ArrayList();
                    for (int i = 0, length = jsonArray.length(); i < length; i++) {
                        JSONObject itemdata = jsonArray.optJSONObject(i);
                        datas.add(TransactionRecord.parse(itemdata));
                    }
                    // Null when attr or list is missing; set only after every element is parsed,
                    // so a failure partway leaves it null.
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
