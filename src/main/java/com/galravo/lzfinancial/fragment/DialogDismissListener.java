/*
 * Click listener that dismisses the AlertDialog given to its constructor.
 */
package com.galravo.lzfinancial.fragment;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener{

	final AddBankCardFragment2 fragment;
	AlertDialog dialog;

	public DialogDismissListener(AddBankCardFragment2 addBankCardFragment2,
			AlertDialog dialog) {
		this.fragment = addBankCardFragment2;
		this.dialog = dialog;

	}

	@Override
	public void onClick(View v) {
		// Only the stored dialog is dismissed; the listener does nothing else.
		dialog.dismiss();
	}

}
