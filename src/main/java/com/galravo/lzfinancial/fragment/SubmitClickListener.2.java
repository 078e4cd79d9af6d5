package com.galravo.lzfinancial.fragment;

import android.view.View;

/**
 * Submit button handler. All checks happen in IdCardFragment.submit().
 */
class SubmitClickListener implements View.OnClickListener {
	final IdCardFragment fragment;

	SubmitClickListener(IdCardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.submit();
	}
}
