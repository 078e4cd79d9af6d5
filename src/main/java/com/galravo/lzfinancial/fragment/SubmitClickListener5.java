/*
 * Confirm-button handler for RechargeWithdrawalFragment2. With a bank card shown, it runs the
 * checks and request in submitTransaction; otherwise it opens the bank card screen, matching the
 * button label that onResponse sets.
 */
package com.galravo.lzfinancial.fragment;

import android.view.View;

import com.galravo.lzfinancial.view.YZContentScreen;

class SubmitClickListener5 implements View.OnClickListener {
    final RechargeWithdrawalFragment2 owner;

    SubmitClickListener5(RechargeWithdrawalFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if(owner.bankCardLayout.isShown()) {
            owner.submitTransaction();
        } else {
            YZContentScreen.launch(owner.getActivity(),
                    BankCardInfoFragment.CLASS_ID);
        }

    }
}
