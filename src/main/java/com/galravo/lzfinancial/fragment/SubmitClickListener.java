package com.galravo.lzfinancial.fragment;

import android.view.View;

/**
 * Submit button. Runs the full validation with codeRequest false.
 */
class SubmitClickListener implements View.OnClickListener {
	final AddBankCardFragment fragment;
	SubmitClickListener(AddBankCardFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		AddBankCardFragment.submit(this.fragment, false);
	}

}
