/*
 * Makes the agreement text a link. A tap opens the contract screen, passing askAmount and
 * totalNumber under the same keys EnsureBorrowFragment reads from its own arguments.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galravo.lzfinancial.view.YZContentScreen;

class ProtocolSpan extends ClickableSpan {

	final EnsureBorrowFragment fragment;

	ProtocolSpan(EnsureBorrowFragment ensureBorrowFragment) {
		this.fragment = ensureBorrowFragment;
	}

	@Override
	public void onClick(View widget) {
		Bundle param = new Bundle();
		param.putString("askAmount", this.fragment.askAmount);
		param.putString("totalNumber", this.fragment.totalNumber);
		YZContentScreen.launchWithExtras(this.fragment.getActivity(), ContractContentFragment.classId, param);
	}

}
