/*
 * Holds one transaction record read from a JSON object as six strings, each empty when its key is
 * absent.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 交易记录
 */
public class TransactionRecord {

    public String title;
    public String amount;
    // 00620000 成功 00629999 处理中 00621111 有链接
    public String status;
    public String remark;
    public String time;
    public String url;

    public static TransactionRecord parse(JSONObject js) {
        TransactionRecord item = new TransactionRecord();

        item.title = js.optString("title");
        item.amount = js.optString("amount");
        // status is kept as the raw code string; url is read for every record whatever the status.
        item.status = js.optString("status");
        item.remark = js.optString("remark");
        item.time = js.optString("time");
        item.url = js.optString("url");
        return item;
    }
}
