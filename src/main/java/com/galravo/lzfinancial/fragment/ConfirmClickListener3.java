/*
 * Confirm-button handler for RechargeWithdrawalFragment. When the bank selector and the notice
 * view are both on screen, it submits the recharge; otherwise it opens the bank card screen so a
 * card can be chosen or added.
 */
package com.galravo.lzfinancial.fragment;

import android.view.View;

import com.galravo.lzfinancial.view.YZContentScreen;

class ConfirmClickListener3 implements View.OnClickListener {
    final RechargeWithdrawalFragment owner;

    ConfirmClickListener3(RechargeWithdrawalFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.bankSelectorLayout.isShown() && owner.noticeView.isShown()) {
            owner.submitRecharge();
        } else {
            YZContentScreen.launch(owner.getActivity(),
                    BankCardInfoFragment.CLASS_ID);
        }
    }
}
