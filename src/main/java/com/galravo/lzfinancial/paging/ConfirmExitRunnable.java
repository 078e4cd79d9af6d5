/*
 * The confirm action of the exit dialog. It reaches the fragment through the listener's owner and
 * calls submitPurchase, which checks the input and then sends the early-exit request.
 */
package com.galravo.lzfinancial.paging;

class ConfirmExitRunnable implements Runnable {

    final ExitClickListener owner;

    ConfirmExitRunnable(ExitClickListener listener) {
        super();
        owner = listener;
    }

    public void run() {
        owner.owner.submitPurchase();
    }
}
