package com.galravo.lzfinancial.view;

import android.view.View;

/**
 * Back arrow of the login screen; behaves like the back key.
 */
class BackClickListener implements View.OnClickListener {
    final UserLoginScreen screen;

    BackClickListener(UserLoginScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.handleExit();
        screen.finish();
    }
}
