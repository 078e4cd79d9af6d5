/*
 * Serves as the do-nothing cancel action for the confirmation dialog that
 * BankCardItemClickListener shows, so cancelling runs no code here.
 */
package com.galravo.lzfinancial.fragment;

class EmptyRunnable implements Runnable {
    final BankCardItemClickListener listener;

    EmptyRunnable(BankCardItemClickListener bankcarditemclicklistener) {
        listener = bankcarditemclicklistener;
    }

    @Override
    public void run() {
    }
}
