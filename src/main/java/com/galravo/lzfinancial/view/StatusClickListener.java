package com.galravo.lzfinancial.view;

import android.view.View;

import com.galravo.lzfinancial.session.AppSession;

/**
 * The settings screen's status text: while logged out a tap opens the login screen.
 */
class StatusClickListener implements View.OnClickListener {
    final SettingViewScreen screen;

    StatusClickListener(SettingViewScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (!AppSession.loggedIn) {
            UserLoginScreen.startScreen(screen, SettingViewScreen.screenId);
        }
    }
}
