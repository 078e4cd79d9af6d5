/*
 * Opens the bank-card screen for a result, with request code 1002 and bank_type "1", so the chosen
 * card returns to RechargeWithdrawalFragment.onActivityResult.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.view.View;

import com.galravo.lzfinancial.view.YZContentScreen;

class BankCardClickListener implements View.OnClickListener {
	final RechargeWithdrawalFragment fragment;

	BankCardClickListener(RechargeWithdrawalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("bank_type", "1");
		YZContentScreen.launchForResult(fragment, BankCardInfoFragment.CLASS_ID,
				1002, bundle);
	}
}
