/*
 * Holds residence details read from a JSON object whose keys differ from the field names.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 居住信息
 */
public class ResidenceInfo {

    public String houseType;
    // 月供或房租
    public String amount;
    public String province;
    public String city;
    public String district;
    public String address;

    public static ResidenceInfo parse(JSONObject js) {
        ResidenceInfo item = new ResidenceInfo();

        // Key to field: houseStatus to houseType, housePay to amount, pro to province, county to
        // district, addrDetial to address; each missing key gives an empty string.
        item.houseType = js.optString("houseStatus");
        item.amount = js.optString("housePay");
        item.province = js.optString("pro");
        item.city = js.optString("city");
        item.district = js.optString("county");
        item.address = js.optString("addrDetial");
        return item;
    }
}
