/*
 * A Handler that turns a pay-result message into a PayCallback call. A message with what 1 carries
 * a JSON string: a ret_code of "0000" calls onRechargeSuccess, and any other code shows ret_msg in
 * a dialog and then calls enableSubmit.
 */
package com.galravo.lzfinancial.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.yintong.pay.utils.BaseHelper;

import org.json.JSONObject;

/**
 * 接收支付控件的结果（what 为 1，obj 为 JSON 字符串），转给 PayCallback
 */
public class MobilePayHelper extends Handler {
    private final Context context;
    /**
     * Must be given through setCallback before a what-1 message arrives, because handleMessage
     * calls it with no null check.
     */
    private PayCallback callback;

    public MobilePayHelper(Context context) {
        super();
        this.context = context;
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            JSONObject objContent = BaseHelper.string2JSON((String) msg.obj);
            String retCode = objContent.optString("ret_code");
            if ("0000".equals(retCode)) {
                callback.onRechargeSuccess();
            } else {
                DialogUtil.showMessageDialog(context, objContent.optString("ret_msg"));
                callback.enableSubmit();
            }
        }
        // Every message, handled or not, is still passed on to the base Handler.
        super.handleMessage(msg);
    }
}
