package com.galravo.lzfinancial.fragment;

import android.view.View;

import com.galravo.lzfinancial.view.YZContentScreen;

/**
 * Opens the message list. getActivity() is read at click time, so the fragment must be attached
 * then.
 */
class MessageClickListener implements View.OnClickListener {
    final MyAccountFragment fragment;

    MessageClickListener(final MyAccountFragment aFragment) {
        this.fragment = aFragment;
    }

    @Override
    public void onClick(View v) {
        YZContentScreen.launch(
                this.fragment.getActivity(), RecordListFragment.classId);
    }
}
