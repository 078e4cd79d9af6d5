/*
 * Runs after a successful confirmation. It records and launches the ErrorContent screen, then
 * records the want-borrow screen. Finally it finishes the hosting activity so Back cannot return
 * to the confirm page.
 */
package com.galravo.lzfinancial.fragment;

import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.view.YZContentScreen;

class ExitRunnable implements Runnable {

	final EnsureBorrowFragment fragment;

	ExitRunnable(EnsureBorrowFragment ensureBorrowFragment) {
		this.fragment = ensureBorrowFragment;
	}

	@Override
	public void run() {
		// 确认借款
		AppUtils.recordFragment(ErrorContent.CLASS_ID);
		YZContentScreen.launch(fragment.getActivity(), ErrorContent.CLASS_ID);
		AppUtils.recordFragment(WantBorrowFragment.WANT_BORROW_ID);
		fragment.getActivity().finish();
	}

}
