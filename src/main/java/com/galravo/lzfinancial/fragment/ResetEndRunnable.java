/*
 * Completion callback for the again button's reset animation; it does nothing when run.
 */
package com.galravo.lzfinancial.fragment;

class ResetEndRunnable implements Runnable {
    final LuckyClickListener listener;

    ResetEndRunnable(LuckyClickListener share) {
        listener = share;
    }

    @Override
    public void run() {

    }
}
