package com.galravo.lzfinancial.view;

import android.view.KeyEvent;
import android.view.View;

/**
 * Closes the main screen's popup on the back key. It returns false so the event still propagates.
 */
class PopupKeyListener implements View.OnKeyListener {
    final MainScreen screen;

    PopupKeyListener(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && screen.popupWindow != null
                && screen.popupWindow.isShowing()) {
            screen.popupWindow.dismiss();
        }
        return false;
    }
}
