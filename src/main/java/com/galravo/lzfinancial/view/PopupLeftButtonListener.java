package com.galravo.lzfinancial.view;

import android.view.View;

/**
 * Left button of the main screen's popup: closes it and stays on the current tab.
 */
class PopupLeftButtonListener implements View.OnClickListener {
    final MainScreen screen;

    PopupLeftButtonListener(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.popupWindow.dismiss();
    }
}
