/*
 * Stand-in for the LianLian pay SDK's payer (com.yintong.pay.utils.MobileSecurePayer): no payment
 * can be made here, so pay() answers "not paid": it posts Message{what, obj = JSON string} to the
 * given Handler with ret_code "1006" (cancelled by the user). A test that needs a paid order calls
 * setPaying(true) first; pay() then answers ret_code "0000", result_pay "SUCCESS".
 */
package com.yintong.pay.utils;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileSecurePayer {

    private static boolean paying;

    /** For tests only: whether pay() answers paid (true) or not paid (false, the default). */
    public static void setPaying(boolean paying) {
        MobileSecurePayer.paying = paying;
    }

    public MobileSecurePayer() {
    }

    /** Answers the order through the callback; true if the answer was posted. */
    public boolean pay(String orderInfo, Handler callback, int what, Activity activity, boolean isTestMode) {
        JSONObject result = new JSONObject();
        try {
            if (paying) {
                result.put("ret_code", "0000");
                result.put("ret_msg", "交易成功");
                result.put("result_pay", "SUCCESS");
            } else {
                result.put("ret_code", "1006");
                result.put("ret_msg", "用户取消支付");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return callback.sendMessage(callback.obtainMessage(what, result.toString()));
    }
}
