/*
 * Holds one recommender entry: a mobile string and a count kept as text.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

public class RecommendEntry {

    public String mobile;
    public String number;


    public static RecommendEntry parse(JSONObject dataObj) {
        RecommendEntry data = new RecommendEntry();

        try {
            data.mobile = dataObj.optString("mobile");
            // num is stored in number. A null dataObj is caught, leaving both fields null.
            data.number = dataObj.optString("num");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Prints Object's class name and hash code, not the fields.
        sb.append(super.toString()).append("\n");
        return sb.toString();
    }
}
