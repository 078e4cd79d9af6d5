/*
 * Dialog action that RechargeWithdrawalFragment2 uses after a successful withdrawal: it finishes
 * the host activity, then opens the transaction records screen.
 */
package com.galravo.lzfinancial.fragment;

import com.galravo.lzfinancial.view.YZContentScreen;

class ConfirmFinishRunnableB implements Runnable {
    final RechargeWithdrawalFragment2 owner;

    ConfirmFinishRunnableB(RechargeWithdrawalFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.getActivity().finish();
        YZContentScreen.launch(owner.getActivity(), TransactionRecordsFragment.FRAGMENT_ID);
    }
}
