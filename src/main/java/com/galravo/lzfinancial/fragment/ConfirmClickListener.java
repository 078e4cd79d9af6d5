/*
 * Gates the loan confirmation. A click sends the confirm request only when the agreement box is
 * ticked. Otherwise an alert asks the user to agree first and nothing is sent.
 */
package com.galravo.lzfinancial.fragment;

import android.view.View;

import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.dialog.DialogUtil;

class ConfirmClickListener implements View.OnClickListener {

	final EnsureBorrowFragment fragment;

	ConfirmClickListener(EnsureBorrowFragment ensureBorrowFragment) {
		this.fragment = ensureBorrowFragment;
	}

	@Override
	public void onClick(View v) {
		if (!this.fragment.agreeCheckBox.isChecked()) {
			DialogUtil.showDialog(fragment.getActivity(), fragment.getString(R.string.alert_msg_agree_borrow), fragment.getString(R.string.alert_ok), null);
		} else {
			this.fragment.sendConfirmRequest();
		}
	}

}
