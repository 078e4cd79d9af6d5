/*
 * Dialog action that ends the confirm screen and opens the transaction records through
 * RechargeConfirmFragment.finishAndOpenResult.
 */
package com.galravo.lzfinancial.fragment;

class NavigateRunnable implements Runnable {

	NavigateRunnable(RechargeConfirmFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.finishAndOpenResult();
	}

	final RechargeConfirmFragment fragment;
}
