/*
 * Reads one carousel or notice entry; HomeResponse uses it both for bannerList elements and for
 * the single notice. All six fields come from same-named keys via optString, so missing keys give
 * empty strings.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 首页轮播图
 */
public class BannerItem {

    // 01 借款 02/03 固定页面 04 网页
    public String type;
    public String url;
    // 1 可分享
    public String shareFlag;
    public String title;
    public String content;
    public String imageUrl;

    public static BannerItem parse(JSONObject js) {
        BannerItem item = new BannerItem();

        item.type = js.optString("type");
        item.url = js.optString("url");
        item.shareFlag = js.optString("shareFlag");
        item.title = js.optString("title");
        item.content = js.optString("content");
        item.imageUrl = js.optString("imageUrl");
        return item;
    }
}
