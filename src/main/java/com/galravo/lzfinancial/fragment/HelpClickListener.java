/*
 * Opens the bank limit screen from RechargeWithdrawalFragment2; setupModeView attaches it to the
 * help link only in recharge mode.
 */
package com.galravo.lzfinancial.fragment;

import android.view.View;

import com.galravo.lzfinancial.view.YZContentScreen;

class HelpClickListener implements View.OnClickListener {
    final RechargeWithdrawalFragment2 owner;

    HelpClickListener(RechargeWithdrawalFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        YZContentScreen.launch(owner.getActivity(), BankLimitFragment.ID);
    }
}
