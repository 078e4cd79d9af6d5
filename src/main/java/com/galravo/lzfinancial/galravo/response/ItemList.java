/*
 * Wraps the items array of an image list object into ItemInfo entries.
 */
package com.galravo.lzfinancial.galravo.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 证件图片列表
 */
public class ItemList {

    public ArrayList<ItemInfo> items;

    public static ItemList parse(JSONObject js) {
        ItemList list = new ItemList();

        JSONArray jsonArray = js.optJSONArray("items");
        // Created before the null check, so items is an empty list, never null, when the array is
        // absent.
        ArrayList<ItemInfo> datas = new ArrayList<ItemInfo>();
        if (jsonArray != null) {
            for (int i = 0, length = jsonArray.length(); i < length; i++) {
                JSONObject itemdata = jsonArray.optJSONObject(i);
                datas.add(ItemInfo.parse(itemdata));
            }
        }
        list.items = datas;
        return list;
    }
}
