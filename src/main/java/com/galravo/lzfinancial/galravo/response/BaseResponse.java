/*
 * Carries the success flag and message shared by every reply. Subclasses get a plain BaseResponse
 * from parseBase, then copy its two fields into themselves with copyFrom.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

public class BaseResponse {
    public boolean success;
    public String  message;

    public static BaseResponse parseBase(JSONObject json) {
        BaseResponse data = new BaseResponse();

        // A missing or unreadable success becomes false, and a missing message becomes an empty
        // string.
        data.success = json.optBoolean("success");
        data.message = json.optString("message");

        return data;
    }
    
    public void copyFrom(BaseResponse o) {
        this.success = o.success;
        this.message = o.message;
    }
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("success").append(":").append(success).append("\n");
        sb.append("message").append(":").append(message).append("\n");
        return sb.toString();
    }
}
