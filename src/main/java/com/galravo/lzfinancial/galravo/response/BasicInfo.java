/*
 * Maps the work information object onto fields whose names differ from the JSON keys. For example,
 * job becomes workType, organization becomes companyName, areaNo, phoneNo and branchNo become the
 * three phone parts, pro becomes province, county becomes district, and addrDetial becomes
 * address. Each uses optString, so a missing key gives an empty string, and renaming a field here
 * does not change the key read.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 工作信息
 */
public class BasicInfo {

    public String workType;
    public String companyName;
    public String phoneAreaCode;
    public String phoneNumber;
    public String phoneExtension;
    public String department;
    public String position;
    public String province;
    public String city;
    public String district;
    public String address;

    public static BasicInfo parse(JSONObject js) {
        BasicInfo item = new BasicInfo();

        item.workType = js.optString("job");
        item.companyName = js.optString("organization");
        item.phoneAreaCode = js.optString("areaNo");
        item.phoneNumber = js.optString("phoneNo");
        item.phoneExtension = js.optString("branchNo");
        item.department = js.optString("workDepartment");
        item.position = js.optString("position");
        item.province = js.optString("pro");
        item.city = js.optString("city");
        item.district = js.optString("county");
        item.address = js.optString("addrDetial");
        return item;
    }
}
