/*
 * One-second tick for VerifyCodeSender's send button. Each run decrements countdownSeconds. While
 * the count is from 1 to 60, it shows the remaining seconds, disables and grays the button and
 * reposts itself. Otherwise it re-enables the button, restores its label and resets the count to
 * 60.
 */
package com.galravo.lzfinancial.widget;

import android.os.Handler;
import android.text.TextUtils;

import com.galravo.lzfinancial.R;

class CountdownTask implements Runnable {
    final VerifyCodeSender sender;
    final Handler handler;

    CountdownTask(VerifyCodeSender verifyCodeSender, Handler handler) {
        this.sender = verifyCodeSender;
        this.handler = handler;
    }

    @Override
    public void run() {
        sender.countdownSeconds--;
        // Example: starting from 60, the first tick shows 59; the tick that reaches 0 takes the
        // else branch, so labels 59 down to 1 are shown.
        if (sender.countdownSeconds <= 60 && sender.countdownSeconds > 0) {
            StringBuffer text = new StringBuffer();
            // A suffix set through setSuffix replaces the default text after the number.
            if (!TextUtils.isEmpty(sender.suffix)) {
                text.append(sender.countdownSeconds).append(sender.suffix);
            } else {
                text.append(sender.countdownSeconds).
                        append("秒后重新获取");
            }

            sender.sendButton.setText(text.toString());
            sender.sendButton.setClickable(false);
            sender.sendButton.setBackgroundResource(R.drawable.login_gray_bg);
            handler.postDelayed(this, 1000);
        } else {
            sender.sendButton.setClickable(true);
            sender.sendButton.setText("获取验证码");
            sender.sendButton.setBackgroundResource(R.drawable.login_orange_bg);
            handler.removeCallbacks(this);
            sender.countdownSeconds = 60;
        }
    }
}
