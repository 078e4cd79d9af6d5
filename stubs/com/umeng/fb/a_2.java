/*
 * Stand-in for the Umeng feedback agent (com.umeng.fb.a_2, the obfuscated FeedbackAgent): keeps
 * the feedback user info and the conversation on the device (SharedPreferences "umeng_feedback").
 * There is no feedback server here, so syncing has nothing to fetch.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.f.o;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class a_2 {

    static final String PREFS = "umeng_feedback";
    private static final String KEY_USER_INFO = "user_info";

    private final Context context;

    public a_2(Context context) {
        this.context = context.getApplicationContext();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored user info, or null if none was stored. */
    public o c() {
        String json = prefs().getString(KEY_USER_INFO, null);
        if (json == null) {
            return null;
        }
        o info = new o();
        try {
            JSONObject obj = new JSONObject(json);
            Map<String, String> remark = new HashMap<String, String>();
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                remark.put(key, obj.getString(key));
            }
            info.a(remark);
        } catch (JSONException e) {
            // a damaged entry counts as no remarks
        }
        return info;
    }

    /** Stores the user info. */
    public void a(o info) {
        Map<String, String> remark = info.c();
        JSONObject obj = remark == null ? new JSONObject() : new JSONObject(remark);
        prefs().edit().putString(KEY_USER_INFO, obj.toString()).apply();
    }

    /** The default conversation. */
    public com.umeng.fb.f.a_2 b() {
        return new com.umeng.fb.f.a_2(context);
    }

    /** Sync with the feedback server: there is none, the conversation is all on the device. */
    public void d() {
    }
}
