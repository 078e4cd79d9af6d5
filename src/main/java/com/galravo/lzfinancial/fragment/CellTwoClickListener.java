/*
 * Opens the content screen at BlankFragment's id when the second home cell is tapped; launch
 * receives getActivity(), which is null while the fragment is detached.
 */
package com.galravo.lzfinancial.fragment;

import android.view.View;

import com.galravo.lzfinancial.paging.BlankFragment;
import com.galravo.lzfinancial.view.YZContentScreen;

class CellTwoClickListener implements View.OnClickListener {
    final HomeFragment owner;

    CellTwoClickListener(HomeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        YZContentScreen.launch(owner.getActivity(), BlankFragment.ID);
    }
}
