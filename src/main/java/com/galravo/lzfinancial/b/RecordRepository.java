/*
 * Keeps each customer's system messages as one JSON array string in the private SharedPreferences
 * file "system_records", under a key derived from the customer id. saveResponse reads the stored
 * array, appends the new records with the date and name fields, and writes the whole array back.
 * loadRecords turns each stored object back into a RecordItem through RecordItem.parse.
 */
package com.galravo.lzfinancial.b;

import android.content.Context;
import android.content.SharedPreferences;

import com.galravo.lzfinancial.galravo.response.RecordItem;
import com.galravo.lzfinancial.galravo.response.RecordListResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 按用户保存收到的系统消息（SharedPreferences中的JSON数组，键与RecordItem.parse一致），先收到的在前。
 */
public class RecordRepository {

    private static final String PREFS_NAME = "system_records";

    private final SharedPreferences prefs;

    public RecordRepository(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The id is cast to long, so any fractional part is dropped; for example, 42.0 gives
     * "records_42".
     */
    private static String key(double customerId) {
        return "records_" + (long) customerId;
    }

    /** 把这次收到的消息追加到该用户已保存的消息之后 */
    public void saveResponse(RecordListResponse response, double customerId) {
        // A null response or record list leaves the stored messages unchanged.
        if (response == null || response.records == null) {
            return;
        }
        // Reads the existing array first so that new records are appended after the old ones
        // rather than replacing them.
        JSONArray array = readArray(customerId);
        try {
            for (Object o : response.records) {
                RecordItem item = (RecordItem) o;
                JSONObject obj = new JSONObject();
                obj.put("date", item.date);
                obj.put("name", item.name);
                array.put(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // commit() writes synchronously on the calling thread.
        prefs.edit().putString(key(customerId), array.toString()).commit();
    }

    /** 该用户保存的消息，先收到的在前，没有时为空列表 */
    public ArrayList loadRecords(double customerId) {
        ArrayList list = new ArrayList();
        JSONArray array = readArray(customerId);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            // Entries that are not JSON objects are skipped instead of stopping the load.
            if (obj == null) {
                continue;
            }
            list.add(RecordItem.parse(obj));
        }
        return list;
    }

    /**
     * Returns an empty array both when nothing is stored and when the stored text cannot be
     * parsed; in the second case the next save overwrites the old text with only the new records.
     */
    private JSONArray readArray(double customerId) {
        String text = prefs.getString(key(customerId), null);
        if (text != null) {
            try {
                return new JSONArray(text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONArray();
    }
}
