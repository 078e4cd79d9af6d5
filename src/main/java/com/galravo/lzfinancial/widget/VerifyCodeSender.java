/*
 * Click handler for a send-code button. It takes the phone number from an input field or from a
 * fixed value. Then it checks an optional amount field and the phone number, showing a dialog and
 * stopping at the first failure. On success it resets the count to 60, starts CountdownTask on a
 * new Handler and notifies the callback. One constructor sets up phone-input mode, the other an
 * amount field with a fixed phone.
 */
package com.galravo.lzfinancial.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.dialog.DialogUtil;

import java.math.BigDecimal;

public class VerifyCodeSender implements View.OnClickListener {
    /**
     * Package-visible so CountdownTask can update the button's text, clickability and background.
     */
    Button sendButton;
    private EditText phoneInput;
    private EditText amountInput;
    private CodeCallback callback;
    private Context context;
    private String fixedPhone;
    /**
     * Shared with CountdownTask, which decrements it each second and resets it to 60 when the
     * countdown ends.
     */
    int countdownSeconds = 60;
    String suffix;

    public VerifyCodeSender(Context context, EditText phoneInput, Button sendButton) {
        this.context = context;
        this.phoneInput = phoneInput;
        this.sendButton = sendButton;
    }

    public VerifyCodeSender(Context context, EditText amountInput, String fixedPhone, Button sendButton) {
        this.context = context;
        this.amountInput = amountInput;
        this.fixedPhone = fixedPhone;
        this.sendButton = sendButton;
    }


    private void startCountdown() {
        // The Handler binds to the calling thread's looper, so this must run on the UI thread, as
        // onClick does.
        final Handler handler = new Handler();
        handler.postDelayed(new CountdownTask(this, handler), 1000);
    }

    /**
     * onClick resets the count to 60 before each countdown, so a value set here is replaced on the
     * next request.
     */
    public void setCountdownSeconds(int countdownSeconds) {
        this.countdownSeconds = countdownSeconds;
    }

    public void setCallback(CodeCallback callback) {
        this.callback = callback;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public void onClick(View view) {
        // Each constructor sets only one source, so the phone number comes from the input field or
        // the fixed value.
        String phoneNum = fixedPhone;
        if (phoneInput != null) {
            phoneNum = phoneInput.getText().toString();
        }
        if (amountInput != null) {
            String num = amountInput.getText().toString();
            if (TextUtils.isEmpty(num)) {
                DialogUtil.showMessageDialog(context, "请填写充值金额！");
                return;
            }
            // A lone decimal point is rejected before formatting.
            if (".".equals(num)) {
                DialogUtil.showMessageDialog(context, "充值金额不能只为小数点");
                return;
            }
            num = AppUtils.formatMoney(num, "0.00");
            BigDecimal cash = new BigDecimal(num);
            double v = cash.doubleValue();
            long w = cash.longValue();
            // v catches amounts below 0.01. w is the truncated whole part of the formatted amount,
            // so 1000000.50 passes while 1000001 fails.
            if (v < 0.01) {
                DialogUtil.showMessageDialog(context, "最小金额应大于等于0.01元");
                return;
            }
            if (w > 1000000) {
                DialogUtil.showMessageDialog(context, "充值金额不能大于100万元");
                return;
            }
        }
        if (TextUtils.isEmpty(phoneNum)) {
            DialogUtil.showMessageDialog(context, context.getString(R.string.false_message_phone_null));
            return;
        }
        // Checks only length and the leading 1, not that every character is a digit.
        if (phoneNum.length() != 11) {
            DialogUtil.showMessageDialog(context, context.getString(R.string.false_message_phone));
            return;
        }
        String head = String.valueOf(phoneNum.charAt(0));
        if (!head.equals("1")) {
            DialogUtil.showMessageDialog(context, context.getString(R.string.false_message_phone_invalid));
            return;
        }
        // Reset before starting, so each accepted request counts down from 60.
        countdownSeconds = 60;
        startCountdown();
        if (callback != null) {
            callback.onCodeRequested();
        }
    }
}
