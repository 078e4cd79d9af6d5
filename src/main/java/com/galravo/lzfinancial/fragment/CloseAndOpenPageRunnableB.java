/*
 * Runnable for RechargeWithdrawalFragment that finishes the host activity and then opens the
 * transaction records screen from that same activity.
 */
package com.galravo.lzfinancial.fragment;

import com.galravo.lzfinancial.view.YZContentScreen;

class CloseAndOpenPageRunnableB implements Runnable {
    final RechargeWithdrawalFragment owner;

    CloseAndOpenPageRunnableB(RechargeWithdrawalFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.getActivity().finish();
        YZContentScreen.launch(owner.getActivity(),
                TransactionRecordsFragment.FRAGMENT_ID);
    }
}
