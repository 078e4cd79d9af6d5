package com.galravo.lzfinancial.view;

import android.text.TextUtils;
import android.view.View;

import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.dialog.DialogUtil;

/**
 * Sends the forgot-password check code to the entered mobile number and starts the resend
 * countdown. Flag "1" asks for a code for an account that already exists.
 */
class ResetCodeClickListener implements View.OnClickListener {
    final PasswordResetScreen screen;

    ResetCodeClickListener(PasswordResetScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        String phone = screen.phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            DialogUtil.showMessageDialog(screen, screen.getString(R.string.hint_input_cell_phone));
            return;
        }
        if (phone.length() != 11) {
            DialogUtil.showMessageDialog(screen, screen.getString(R.string.input_ok_phone));
            return;
        }
        screen.verifyKey = ApiRequests.sendCheckCode(phone, "1", "T004");
        screen.captchaHelper.request(screen.verifyKey);
        // The countdown starts as soon as the request is sent.
        screen.countdownSeconds = 60;
        screen.startCountdown();
    }
}
