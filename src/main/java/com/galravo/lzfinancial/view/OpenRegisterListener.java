/*
 * Click handler on the login screen that asks that screen to open UserRegistrationScreen through
 * its openScreen method.
 */
package com.galravo.lzfinancial.view;

import android.view.View;

/**
 * Switches from the login screen to registration.
 */
class OpenRegisterListener implements View.OnClickListener {
    final UserLoginScreen screen;

    OpenRegisterListener(UserLoginScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.openScreen(UserRegistrationScreen.class);
    }
}
