package com.galravo.lzfinancial.fragment;

import android.view.View;

import com.galravo.lzfinancial.view.YZContentScreen;

/**
 * Opens the fortune info screen. The activity is read at click time, not at creation.
 */
class HeaderClickListener implements View.OnClickListener {
    final MyAccountFragment fragment;

    HeaderClickListener(final MyAccountFragment aFragment) {
        this.fragment = aFragment;
    }

    @Override
    public void onClick(View v) {
        YZContentScreen.launch(
                this.fragment.getActivity(), FortuneInfoFragment.classId);
    }
}
