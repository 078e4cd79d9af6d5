/*
 * Builds profile data from a JSON object by handing each part to its own parser: workInfo,
 * residenceInfo, and each element of the cList array.
 */
package com.galravo.lzfinancial.galravo.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人资料，未填写的部分为 null
 */
public class ProfileData {

    public BasicInfo workInfo;
    public ResidenceInfo residenceInfo;
    public ArrayList contacts;

    public static ProfileData parse(JSONObject js) {
        ProfileData data = new ProfileData();

        JSONObject workObj = js.optJSONObject("workInfo");
        // Each section is parsed only if present, so an absent section leaves its field null.
        if (workObj != null) {
            data.workInfo = BasicInfo.parse(workObj);
        }
        JSONObject houseObj = js.optJSONObject("residenceInfo");
        if (houseObj != null) {
            data.residenceInfo = ResidenceInfo.parse(houseObj);
        }
        JSONArray jsonArray = js.optJSONArray("cList");
        if (jsonArray != null) {
            // The list is assigned only after the loop, so an empty cList gives an empty list, not
            // null.
            ArrayList datas = new ArrayList();
            for (int i = 0, length = jsonArray.length(); i < length; i++) {
                JSONObject itemdata = jsonArray.optJSONObject(i);
                datas.add(ContactInfo.parse(itemdata));
            }
            data.contacts = datas;
        }
        return data;
    }
}
