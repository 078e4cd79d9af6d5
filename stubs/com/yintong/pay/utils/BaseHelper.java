/*
 * Stand-in for the LianLian pay SDK's helpers (com.yintong.pay.utils.BaseHelper): reading the pay
 * result JSON and showing a plain alert.
 */
package com.yintong.pay.utils;

import android.app.Activity;
import android.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseHelper {

    /** The pay result as JSON; an empty object if it can't be read. */
    public static JSONObject string2JSON(String str) {
        if (str == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(str);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static void showDialog(Activity activity, String title, String message, int iconResId) {
        new AlertDialog.Builder(activity)
                .setIcon(iconResId)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }
}
