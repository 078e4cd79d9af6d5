package com.galravo.lzfinancial.view;

import android.view.View;

/**
 * Close button of the main screen's popup.
 */
class PopupCloseListener implements View.OnClickListener {
    final MainScreen screen;

    PopupCloseListener(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.popupWindow.dismiss();
    }
}
