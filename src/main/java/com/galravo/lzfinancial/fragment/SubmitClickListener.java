package com.galravo.lzfinancial.fragment;

import android.view.View;

/**
 * Submit button. Runs the full validation with codeRequest false. On IdCardFragment all checks
 * happen in IdCardFragment.submit().
 */
class SubmitClickListener implements View.OnClickListener {
	final AddBankCardFragment fragment;
	final IdCardFragment idCardFragment;
	SubmitClickListener(AddBankCardFragment fragment) {
		this.fragment = fragment;
		this.idCardFragment = null;
	}
	SubmitClickListener(IdCardFragment fragment) {
		this.fragment = null;
		this.idCardFragment = fragment;
	}
	@Override
	public void onClick(View v) {
		if (idCardFragment != null) {
			idCardFragment.submit();
			return;
		}
		AddBankCardFragment.submit(this.fragment, false);
	}

}
