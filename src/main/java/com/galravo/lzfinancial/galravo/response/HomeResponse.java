/*
 * Parses the home screen data. Base fields come first, then attr.bannerList as BannerItem elements
 * and attr.notice as a single BannerItem, so the notice shares the banner's fields. The two parts
 * are read independently, and either can be null. A failure while reading banners also skips the
 * notice, since both sit in one try block.
 */
package com.galravo.lzfinancial.galravo.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页轮播图和公告
 */
public class HomeResponse extends BaseResponse {

    /**
     * Raw list of BannerItem; null when the array is absent.
     */
    public ArrayList bannerList;
    public BannerItem notice;

    public static HomeResponse parse(String response) {
        HomeResponse data = new HomeResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");
            if (dataObj != null) {
                JSONArray jsonArray = dataObj.optJSONArray("bannerList");
                if (jsonArray != null) {
                    ArrayList datas = new ArrayList();
                    for (int i = 0, length = jsonArray.length(); i < length; i++) {
                        JSONObject itemdata = jsonArray.optJSONObject(i);
                        datas.add(BannerItem.parse(itemdata));
                    }
                    data.bannerList = datas;
                }

                JSONObject noticeObj = dataObj.optJSONObject("notice");
                if (noticeObj != null) {
                    data.notice = BannerItem.parse(noticeObj);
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
