package com.galravo.lzfinancial.view;

import android.view.View;

/**
 * Right button of the main screen's popup: closes it and opens the login screen.
 */
class PopupRightButtonListener implements View.OnClickListener {
    final MainScreen screen;

    PopupRightButtonListener(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.popupWindow.dismiss();
        screen.gotoLogin();
    }
}
