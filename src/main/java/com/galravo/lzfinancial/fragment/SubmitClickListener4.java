/*
 * Routes the submit button: with a bank card shown it runs the fragment's withdraw-or-recharge
 * submission, otherwise it opens the bank-card screen to add a card.
 */
package com.galravo.lzfinancial.fragment;

import android.view.View;

import com.galravo.lzfinancial.view.YZContentScreen;

class SubmitClickListener4 implements View.OnClickListener {
	final RechargeWithdrawalFragment fragment;

	SubmitClickListener4(RechargeWithdrawalFragment fragment) {
		this.fragment = fragment;
	}

	// 下一步
	@Override
	public void onClick(View arg0) {
		if(fragment.bankSelectorLayout.isShown()) {
			// 提交交易请求
			fragment.submitWithdrawOrRecharge();
		}
		else {
			YZContentScreen.launch(fragment.getActivity(), BankCardInfoFragment.CLASS_ID);
		}
	}
}
