/*
 * Dismisses the delete confirmation dialog without sending any request.
 */
package com.galravo.lzfinancial.fragment;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	
	final CardLongClickListener parent;
	
	DialogCancelListener(CardLongClickListener arg) {
		parent = arg;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
