/*
 * Runs when the user confirms the failure dialog from AddRecomInfoFragment. It closes the activity
 * only for status code 3; for other codes the user stays on the input screen.
 */
package com.galravo.lzfinancial.fragment;

class FinishOnSuccessRunnable implements Runnable {
	
	final int action;
	final AddRecomInfoFragment fragment;
	
	FinishOnSuccessRunnable(AddRecomInfoFragment fragment, int codeAction) {
		super();
		this.fragment = fragment;
		this.action = codeAction;
	}
	
	@Override
	public void run() {
		// code 3: a recommendation code was already submitted
		if (action == 3) {
			fragment.getActivity().finish();
		}
	}
}
