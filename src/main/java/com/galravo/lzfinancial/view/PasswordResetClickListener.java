/*
 * Validates the forgot-password form on the reset screen and, when every check passes, builds a
 * reset request and passes its key to the screen's captcha helper. The phone, code and
 * new-password fields are read at click time. The first check that fails shows a message dialog
 * and ends the click, so nothing is sent.
 */
package com.galravo.lzfinancial.view;

import android.text.TextUtils;
import android.view.View;

import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.dialog.DialogUtil;

import qualalio.android.b89.util.UriPathResolver;

/**
 * Validates the forgot-password form and sends the reset request.
 */
class PasswordResetClickListener implements View.OnClickListener {
    final PasswordResetScreen screen;

    PasswordResetClickListener(PasswordResetScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        String mobile = screen.phoneInput.getText().toString();
        String code = screen.codeInput.getText().toString();
        String password = screen.newPasswordInput.getText().toString();

        // Only the first failed check is shown: mobile, code, then password.
        if (TextUtils.isEmpty(mobile)) {
            DialogUtil.showMessageDialog(screen, screen.getString(R.string.hint_input_cell_phone));
            return;
        }
        // Only the length is checked here, so any 11-character string passes this step.
        if (mobile.length() != 11) {
            DialogUtil.showMessageDialog(screen, screen.getString(R.string.input_ok_phone));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            DialogUtil.showMessageDialog(screen, screen.getString(R.string.hint_input_no));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            DialogUtil.showMessageDialog(screen, screen.getString(R.string.hint_input_psd));
            return;
        }
        // Lengths from 6 to 20 inclusive are accepted; a password of 5 or 21 characters shows the
        // same message.
        if (password.length() < 6 || password.length() > 20) {
            DialogUtil.showMessageDialog(screen, screen.getString(R.string.str_psd_small));
            return;
        }

        // The new password is sent encoded, as at registration.
        screen.resetKey = ApiRequests.resetPassword(mobile, UriPathResolver.encode(password), code, "T004");
        // resetKey is assigned before request is called, so the screen holds the key of the latest
        // reset request.
        screen.captchaHelper.request(screen.resetKey);
    }
}
