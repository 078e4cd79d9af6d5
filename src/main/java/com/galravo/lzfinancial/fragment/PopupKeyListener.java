/*
 * Closes the fragment's notice popup when back is pressed while the popup is showing.
 */
package com.galravo.lzfinancial.fragment;

import android.view.KeyEvent;
import android.view.View;

class PopupKeyListener implements View.OnKeyListener {
    final HomeFragment owner;

    PopupKeyListener(HomeFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && owner.popupWindow != null
                && owner.popupWindow.isShowing()) {
            owner.popupWindow.dismiss();
        }
        // Returning false leaves the event unconsumed, so other handlers still see it, including
        // the key-up that follows.
        return false;
    }
}
