/*
 * Click handler that opens the bank card screen for a result from RechargeWithdrawalFragment2,
 * with bank_type "1" and request code 1002. The fragment's onActivityResult reads the returned
 * card only when the result code is 1002.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.view.View;

import com.galravo.lzfinancial.view.YZContentScreen;

class BankCardClickListener2 implements View.OnClickListener {
    final RechargeWithdrawalFragment2 owner;

    BankCardClickListener2(RechargeWithdrawalFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        final Bundle args = new Bundle();
        args.putString("bank_type", "1");
        YZContentScreen.launchForResult(owner,
                BankCardInfoFragment.CLASS_ID, 1002, args);
    }
}
