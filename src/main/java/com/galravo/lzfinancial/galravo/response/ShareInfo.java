/*
 * Holds share content read from a JSON object; every field is a string and is empty when its key
 * is absent.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 分享内容
 */
public class ShareInfo {

    // 分享平台代码 0054000x
    public String type;
    public String title;
    public String url;
    public String imageUrl;
    // 分享正文，键为 content
    public String text;

    public static ShareInfo parse(JSONObject js) {
        ShareInfo item = new ShareInfo();

        // type is kept as the raw code string and not checked here.
        item.type = js.optString("type");
        item.title = js.optString("title");
        item.url = js.optString("url");
        item.imageUrl = js.optString("imageUrl");
        item.text = js.optString("content");
        return item;
    }
}
