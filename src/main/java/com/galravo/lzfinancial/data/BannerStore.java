/*
 * Caches the home-page banner list as one JSON array string in the private SharedPreferences file
 * "home_banners". save serialises six fields of each BannerItem and overwrites the previous list.
 * load parses the string back through BannerItem.parse, so a screen can show the cached list
 * before fresh data arrives.
 */
package com.galravo.lzfinancial.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.galravo.lzfinancial.galravo.response.BannerItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 首页广告(banner)列表的本地缓存（键与BannerItem.parse一致），下次打开时先显示缓存再请求新数据。
 */
public class BannerStore {

    private static final String PREFS_NAME = "home_banners";
    private static final String KEY_BANNERS = "banners";

    private final SharedPreferences prefs;

    public BannerStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 保存（覆盖）广告列表 */
    public void save(ArrayList banners) {
        // A null list stores "[]", so a later load returns an empty list rather than the old
        // banners.
        JSONArray array = new JSONArray();
        if (banners != null) {
            try {
                for (Object o : banners) {
                    BannerItem item = (BannerItem) o;
                    JSONObject obj = new JSONObject();
                    obj.put("type", item.type);
                    obj.put("url", item.url);
                    obj.put("shareFlag", item.shareFlag);
                    obj.put("title", item.title);
                    obj.put("content", item.content);
                    obj.put("imageUrl", item.imageUrl);
                    array.put(obj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // commit() writes synchronously on the calling thread.
        prefs.edit().putString(KEY_BANNERS, array.toString()).commit();
    }

    /** 保存的广告列表，没有时为空列表 */
    public ArrayList load() {
        ArrayList list = new ArrayList();
        String text = prefs.getString(KEY_BANNERS, null);
        // Nothing has been saved yet, so an empty list is returned.
        if (text == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws on an entry that is not an object; parsing then stops and
                // the list keeps the banners read before it.
                list.add(BannerItem.parse(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
