/*
 * Forwards a click on the payment button to RechargeConfirmFragment.submitPayment, which checks
 * the password and sends the recharge request.
 */
package com.galravo.lzfinancial.fragment;

import android.view.View;

class ConfirmClickListener2 implements View.OnClickListener {

	final RechargeConfirmFragment fragment;

	ConfirmClickListener2(RechargeConfirmFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View arg0) {
		this.fragment.submitPayment();
	}
}
