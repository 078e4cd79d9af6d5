/*
 * Reloads the bank card list through fragment.requestBankList, then schedules fragment.timeoutTask
 * on the fragment's handler to run 60 seconds later.
 */
package com.galravo.lzfinancial.fragment;

class RefreshRunnable implements Runnable {
    final BankCardInfoFragment fragment;

    RefreshRunnable(BankCardInfoFragment bankcardinfofragment) {
        fragment = bankcardinfofragment;
    }

    @Override
    public void run() {
        fragment.requestBankList();
        fragment.handler.postDelayed(fragment.timeoutTask, 60000L);
    }
}
