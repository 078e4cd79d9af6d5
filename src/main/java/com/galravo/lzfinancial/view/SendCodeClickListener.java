/*
 * Checks the typed mobile number when the send-code button is clicked. If the number is 11
 * characters long and starts with 1, it requests a check code and starts the screen's 60-second
 * countdown. Each failed check shows a dialog and returns before any request is made.
 */
package com.galravo.lzfinancial.view;

import android.text.TextUtils;
import android.view.View;

import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.api.ApiRequests;

class SendCodeClickListener implements View.OnClickListener {
    final UserRegistrationScreen screen;

    SendCodeClickListener(UserRegistrationScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        String phone = screen.mobileInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            DialogUtil.showMessageDialog(screen,
                    screen.getString(R.string.hint_input_cell_phone));
            return;
        }
        if (phone.length() != 11) {
            DialogUtil.showMessageDialog(screen,
                    screen.getString(R.string.input_ok_phone));
            return;
        }
        if (!String.valueOf(phone.charAt(0)).equals("1")) {
            DialogUtil.showMessageDialog(screen, screen.getString(2131493089));
            return;
        }
        screen.codeRequestTag = ApiRequests.sendCheckCode(phone, "0", "T004");
        screen.requestHelper.request(screen.codeRequestTag);
        // The count is reset to 60 before startCountdown, so every accepted click restarts the
        // count at 60.
        screen.countdownSeconds = 60;
        screen.startCountdown();
    }
}
