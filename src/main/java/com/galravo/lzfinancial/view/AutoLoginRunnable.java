/*
 * Runs once registration is done: opens the login screen with the registration screen id and the
 * typed mobile number, then closes registration.
 */
package com.galravo.lzfinancial.view;

class AutoLoginRunnable implements Runnable {
    final UserRegistrationScreen screen;

    AutoLoginRunnable(UserRegistrationScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        UserLoginScreen.startScreenWithMobile(screen,
                UserRegistrationScreen.screenId, screen.mobileInput.getText()
                        .toString());
        screen.finish();
    }
}
