/*
 * Forwards a tap on the submit button to AddRecomInfoFragment.submitCode, which checks and sends
 * the code.
 */
package com.galravo.lzfinancial.fragment;

import android.view.View;

class RecomSubmitListener implements View.OnClickListener {
	
	final AddRecomInfoFragment fragment;
	
	RecomSubmitListener(AddRecomInfoFragment arg) {
		fragment = arg;
	}
	
	@Override
	public void onClick(View v) {
		fragment.submitCode();
	}
}
