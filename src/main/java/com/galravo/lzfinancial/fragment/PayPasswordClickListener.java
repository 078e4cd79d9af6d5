/*
 * Forwards each click on the submit button to submitPasswordChange, which does all the checking
 * and sending.
 */
package com.galravo.lzfinancial.fragment;

import android.view.View;

class PayPasswordClickListener implements View.OnClickListener {
	final /* synthetic */ PayPasswordChangeFragment fragment;

	PayPasswordClickListener(final PayPasswordChangeFragment frag) {
		this.fragment = frag;
	}

	@Override
	public void onClick(View paramView) {
		this.fragment.submitPasswordChange();
	}
}
