package com.galravo.lzfinancial.view;

import android.text.TextUtils;
import android.view.View;

import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.dialog.DialogUtil;

import qualalio.android.b89.http.client.DeviceInfoRequest;
import qualalio.android.b89.util.UriPathResolver;

/**
 * Validates the login form and sends the login request. A password matching the secret code
 * opens the debug screen instead.
 */
class LoginClickListener implements View.OnClickListener {
    final UserLoginScreen screen;

    LoginClickListener(UserLoginScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (screen.checkSecretCode(screen.passwordInput)) {
            return;
        }
        String mobile = screen.mobileInput.getText().toString();
        String password = screen.passwordInput.getText().toString();

        // Only the first failed check is shown: mobile, then password.
        if (TextUtils.isEmpty(mobile)) {
            DialogUtil.showMessageDialog(screen, screen.getString(R.string.hint_input_cell_phone));
            return;
        }
        if (mobile.length() != 11) {
            DialogUtil.showMessageDialog(screen, screen.getString(R.string.input_ok_phone));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            DialogUtil.showMessageDialog(screen, screen.getString(R.string.hint_input_psd));
            return;
        }

        // Kept on the screen so saveLogin stores the same device id that was sent.
        screen.deviceId = DeviceInfoRequest.getDeviceIdentifier(screen);
        // The password is sent encoded, as at registration.
        screen.requestTag = ApiRequests.login(mobile, UriPathResolver.encode(password), "android",
                UriPathResolver.getAppVersion(screen), screen.deviceId, "0", "T004");
        screen.requestHelper.request(screen.requestTag);
    }
}
