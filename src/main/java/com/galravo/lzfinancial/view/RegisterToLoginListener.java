/*
 * Click handler on the registration screen that opens the login screen through the registration
 * screen's openScreen helper.
 */
package com.galravo.lzfinancial.view;

import android.view.View;

class RegisterToLoginListener implements View.OnClickListener {
    final UserRegistrationScreen screen;

    RegisterToLoginListener(UserRegistrationScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.openScreen(UserLoginScreen.class);
    }
}
