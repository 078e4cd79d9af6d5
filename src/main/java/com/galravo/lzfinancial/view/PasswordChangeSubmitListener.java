/*
 * Click handler for the change-password form. It checks the three fields in order and shows a
 * dialog for the first check that fails. Otherwise it builds the change request for the current
 * session user and sends it through the screen's captchaHelper.
 */
package com.galravo.lzfinancial.view;

import android.text.TextUtils;
import android.view.View;

import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.session.AppSettings;

import qualalio.android.b89.util.UriPathResolver;

/**
 * Validates the password change form and sends the change request for the logged-in user.
 */
class PasswordChangeSubmitListener implements View.OnClickListener {
    final PasswordChangeScreen screen;

    PasswordChangeSubmitListener(PasswordChangeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        String oldPassword = screen.oldPasswordInput.getText().toString();
        String newPassword = screen.newPasswordInput.getText().toString();
        String confirmPassword = screen.confirmPasswordInput.getText().toString();

        // Only the first failed check is shown.
        if (TextUtils.isEmpty(oldPassword)) {
            DialogUtil.showMessageDialog(screen, "请输入原密码");
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            DialogUtil.showMessageDialog(screen, "请输入新密码");
            return;
        }
        // The new password must be 6 to 20 characters inclusive, so "abc12" (5) fails and "abc123"
        // passes; the old password has no length check.
        if (newPassword.length() < 6 || newPassword.length() > 20) {
            DialogUtil.showMessageDialog(screen, screen.getString(R.string.str_psd_small));
            return;
        }
        // Checked last, so a mismatch is reported only for a new password of valid length; an
        // empty confirmation also fails here.
        if (!newPassword.equals(confirmPassword)) {
            DialogUtil.showMessageDialog(screen, "两次输入的新密码不一致");
            return;
        }

        // Both passwords are sent encoded, as at registration and login.
        AppSettings user = AppSession.getUserInfo(screen);
        // The user id and mobile come from the cached session returned by getUserInfo.
        screen.phoneNumber = user.mobile;
        screen.verificationCode = ApiRequests.changePassword(user.userId, user.mobile,
                UriPathResolver.encode(oldPassword), UriPathResolver.encode(newPassword), "T004");
        // The request string is kept in verificationCode before it is sent.
        screen.captchaHelper.request(screen.verificationCode);
    }
}
