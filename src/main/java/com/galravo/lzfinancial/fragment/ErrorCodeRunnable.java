/*
 * Runs when the confirm-failure dialog's button is pressed. It records the want-borrow screen,
 * then hands the server error code to StatusRedirector along with the fragment's activity.
 */
package com.galravo.lzfinancial.fragment;

import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.redirect.StatusRedirector;

class ErrorCodeRunnable implements Runnable {
	final EnsureBorrowFragment fragment;
	final int code;
	

	ErrorCodeRunnable(EnsureBorrowFragment ensureBorrowFragment, int code) {
		this.fragment = ensureBorrowFragment;
		this.code = code;
	}

	@Override
	public void run() {
		AppUtils.recordFragment(WantBorrowFragment.WANT_BORROW_ID);
		StatusRedirector.handleStatus(fragment.getActivity(), code);
	}
}
