/*
 * Cancel callback for the no-chances dialog on the lucky-draw screen; running it does nothing.
 */
package com.galravo.lzfinancial.fragment;

class CancelRunnable implements Runnable {
    final LuckyClickListener listener;

    CancelRunnable(LuckyClickListener share) {
        listener = share;
    }

    @Override
    public void run() {

    }
}
