/*
 * Stand-in for the Umeng feedback conversation (com.umeng.fb.f.a_2): the replies the user sent,
 * kept on the device (SharedPreferences "umeng_feedback") so the feedback screen lists them again.
 * No developer replies come in here, so a sync hands back the stored list.
 */
package com.umeng.fb.f;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    private static final String PREFS = "umeng_feedback";
    private static final String KEY_REPLIES = "replies";

    /** Told when a sync is done, on the main thread. */
    public interface SyncListener {
        void onSynced(List<Reply> replies);
    }

    /** One message of the conversation. */
    public static class Reply {
        public static final int TYPE_USER = 0;
        public static final int TYPE_DEV = 1;

        public final String content;
        public final int type;
        public final long time;

        Reply(String content, int type, long time) {
            this.content = content;
            this.type = type;
            this.time = time;
        }
    }

    private final SharedPreferences prefs;
    private final List<Reply> replies = new ArrayList<Reply>();

    public a_2(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            JSONArray array = new JSONArray(prefs.getString(KEY_REPLIES, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                replies.add(new Reply(item.getString("content"), item.getInt("type"), item.getLong("time")));
            }
        } catch (JSONException e) {
            // a damaged list starts over empty
        }
    }

    /** The replies, oldest first. */
    public List<Reply> getReplyList() {
        return replies;
    }

    /** Adds what the user sent to the conversation and stores it. */
    public void addUserReply(String content) {
        replies.add(new Reply(content, Reply.TYPE_USER, System.currentTimeMillis()));
        JSONArray array = new JSONArray();
        try {
            for (Reply reply : replies) {
                JSONObject item = new JSONObject();
                item.put("content", reply.content);
                item.put("type", reply.type);
                item.put("time", reply.time);
                array.put(item);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs.edit().putString(KEY_REPLIES, array.toString()).apply();
    }

    /** Syncs the conversation, then calls the listener with the replies. */
    public void a(final SyncListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSynced(replies);
            }
        });
    }
}
