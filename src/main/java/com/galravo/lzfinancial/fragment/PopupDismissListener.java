/*
 * Dismisses the notice popup on a tap; popupWindow must already exist, which showPopup ensures.
 */
package com.galravo.lzfinancial.fragment;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {
    final HomeFragment owner;

    PopupDismissListener(HomeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        owner.popupWindow.dismiss();
    }
}
