/*
 * Opens the content screen at the borrow page when the first home cell is tapped, using the owning
 * fragment's activity.
 */
package com.galravo.lzfinancial.fragment;

import android.view.View;

import com.galravo.lzfinancial.view.YZContentScreen;

class CellOneClickListener implements View.OnClickListener {
    final HomeFragment owner;

    CellOneClickListener(HomeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        YZContentScreen.launch(owner.getActivity(), WantBorrowFragment.WANT_BORROW_ID);
    }
}
