package com.galravo.lzfinancial.fragment;

import com.galravo.lzfinancial.view.YZContentScreen;

/**
 * Confirm action of the no-chance dialog: opens the share screen.
 */
class OpenActivityRunnable implements Runnable {
    final LuckyClickListener listener;

    OpenActivityRunnable(LuckyClickListener share) {
        listener = share;
    }

    @Override
    public void run() {
        YZContentScreen.launch(listener.fragment.getActivity(), ShareFragment.classId);

    }
}
