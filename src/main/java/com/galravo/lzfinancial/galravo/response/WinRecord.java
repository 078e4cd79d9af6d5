/*
 * Holds one winning entry as three strings: date, grade and prize name.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

public class WinRecord {
    public String winData, winGrade, winName;

    public static WinRecord parse(JSONObject dataObj) {
        WinRecord data = new WinRecord();
        try {
            // A null dataObj is caught here and the record is still returned with all three fields
            // null, so LuckyDrawResponse's winList keeps one record per array element.
            data.winData = dataObj.optString("winData");
            data.winGrade = dataObj.optString("winGrade");
            data.winName = dataObj.optString("winName");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Prints Object's identity string, not the fields.
        sb.append(super.toString()).append("\n");
        return sb.toString();
    }
}
