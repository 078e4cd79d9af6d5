/*
 * Reads one contact, taking name from cnName and phone from mobile, while the relation key keeps
 * its own name. Missing keys become empty strings.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 联系人
 */
public class ContactInfo {

    public String name;
    // 关系代码
    public String relation;
    public String phone;

    public static ContactInfo parse(JSONObject js) {
        ContactInfo item = new ContactInfo();

        item.name = js.optString("cnName");
        item.relation = js.optString("relation");
        item.phone = js.optString("mobile");
        return item;
    }
}
