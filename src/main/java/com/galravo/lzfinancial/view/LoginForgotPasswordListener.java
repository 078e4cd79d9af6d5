/*
 * Click handler on the login screen that opens the password reset screen through the login
 * screen's openScreen helper.
 */
package com.galravo.lzfinancial.view;

import android.view.View;

class LoginForgotPasswordListener implements View.OnClickListener {
    final UserLoginScreen screen;

    LoginForgotPasswordListener(UserLoginScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.openScreen(PasswordResetScreen.class);
    }
}
