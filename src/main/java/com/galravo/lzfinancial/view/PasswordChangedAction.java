package com.galravo.lzfinancial.view;

/**
 * Runs when the password-changed dialog is confirmed: closes the change screen.
 */
class PasswordChangedAction implements Runnable {
    final PasswordChangeScreen screen;

    PasswordChangedAction(PasswordChangeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.finish();
    }
}
