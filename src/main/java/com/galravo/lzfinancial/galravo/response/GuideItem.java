/*
 * Wraps a single url string read from one guide entry.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

public class GuideItem {
    public String url;

    public static GuideItem parse(JSONObject dataObj) {
        GuideItem data = new GuideItem();

        try {
            // If dataObj is null, the NullPointerException is caught, so url stays null and an
            // item is still returned.
            data.url = dataObj.optString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // super is Object here, so this prints the class name and hash code, not the url.
        sb.append(super.toString()).append("\n");
        return sb.toString();
    }
}
