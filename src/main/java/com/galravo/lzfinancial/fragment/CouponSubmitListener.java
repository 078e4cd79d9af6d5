/*
 * Passes the code typed into the fragment's input field to redeemCode, which validates it and
 * sends the request.
 */
package com.galravo.lzfinancial.fragment;

import android.view.View;

class CouponSubmitListener implements View.OnClickListener {
	final RedPackageFragment owner;

	CouponSubmitListener(RedPackageFragment rbf){
		this.owner = rbf;
	}
	
	@Override
	public void onClick(View v) {
		String code = this.owner.codeInput.getText().toString();
		owner.redeemCode(code);
	}
}
