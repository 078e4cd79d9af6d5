/*
 * Runnable that AddBankCardFragment posts after a successful response for channel 00320007. When
 * it runs, it closes the notice dialog and then starts MobileSecurePayer.pay with the decoded
 * order data, the fragment's payRequest helper and its activity.
 */
package com.galravo.lzfinancial.fragment;

import android.app.AlertDialog;

import com.yintong.pay.utils.MobileSecurePayer;

class PayDelayedTask implements Runnable {
	final AddBankCardFragment fragment;
	final AlertDialog dialog;
	final MobileSecurePayer payer;
	final String orderInfo;

	PayDelayedTask(
		AddBankCardFragment fragment,
		AlertDialog alertDialog, MobileSecurePayer msp,
		String string) {
		this.fragment = fragment;
		this.dialog = alertDialog;
		this.payer = msp;
		this.orderInfo = string;
	}

	@Override
	public void run() {
		this.dialog.dismiss();
		// getActivity is read when the task runs, two seconds after posting, so it is null if the
		// fragment has been detached by then.
		this.payer.pay(this.orderInfo, this.fragment.payRequest,
				1, this.fragment.getActivity(), false);
	}
}
