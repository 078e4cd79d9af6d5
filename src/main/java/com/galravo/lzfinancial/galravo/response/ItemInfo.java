/*
 * Reads one attachment or document image entry, used by ApiResponse and ItemList; all six fields
 * come from same-named keys via optString, giving empty strings for absent keys.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 附件或证件图片
 */
public class ItemInfo {

    public String name;
    // 附件路径或 id
    public String code;
    public String imageUrl;
    public String typeCode;
    public String title;
    public String text;

    public static ItemInfo parse(JSONObject js) {
        ItemInfo item = new ItemInfo();

        item.name = js.optString("name");
        item.code = js.optString("code");
        item.imageUrl = js.optString("imageUrl");
        item.typeCode = js.optString("typeCode");
        item.title = js.optString("title");
        item.text = js.optString("text");
        return item;
    }
}
