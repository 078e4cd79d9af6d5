/*
 * Checks the registration form when the register button is clicked. If every check passes, it
 * builds a register request and gives the request tag to the screen's request helper. The checks
 * run in a fixed order and stop at the first failure, which shows one message dialog and sends
 * nothing.
 */
package com.galravo.lzfinancial.view;

import android.text.TextUtils;
import android.view.View;

import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.api.ApiRequests;
import qualalio.android.b89.util.UriPathResolver;

class RegisterClickListener implements View.OnClickListener {
    final UserRegistrationScreen screen;

    RegisterClickListener(UserRegistrationScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Stored in the screen's inputCode field rather than a local, so the field is updated even
        // when a later check fails and returns early.
        screen.inputCode = screen.mobileInput.getText().toString();
        String code = screen.codeInput.getText().toString();
        String psd = screen.passwordInput.getText().toString();
        String confirmNum = screen.confirmInput.getText().toString();

        if (TextUtils.isEmpty(screen.inputCode)) {
            DialogUtil.showMessageDialog(screen,
                    screen.getString(R.string.hint_input_cell_phone));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            DialogUtil.showMessageDialog(screen,
                    screen.getString(R.string.hint_input_no));
            return;
        }
        if (TextUtils.isEmpty(psd)) {
            DialogUtil.showMessageDialog(screen,
                    screen.getString(R.string.hint_input_psd));
            return;
        }
        // The allowed length runs from 6 to 20 inclusive: 5 or 21 characters are refused, while 6
        // and 20 pass.
        if (psd.length() < 6 || psd.length() > 20) {
            DialogUtil.showMessageDialog(screen,
                    screen.getString(R.string.str_psd_small));
            return;
        }

        // This field is optional, so an empty value passes. Any other value must be exactly 6 or
        // 11 characters long: 7 characters is refused and 11 is accepted.
        if (!TextUtils.isEmpty(confirmNum)
                && (confirmNum.length() != 6 && confirmNum.length() != 11)) {
            DialogUtil.showMessageDialog(screen, "请输入正确的推荐码或手机号!");
            return;
        }

        String type = screen.getChannelCode();
        // Only the password goes through UriPathResolver.encode; the mobile number, code, channel
        // and optional field are sent as typed.
        screen.registerRequestTag = ApiRequests.register(screen.inputCode, UriPathResolver.encode(psd), code,
                type, confirmNum, "T004");
        screen.requestHelper.request(screen.registerRequestTag);
    }
}
