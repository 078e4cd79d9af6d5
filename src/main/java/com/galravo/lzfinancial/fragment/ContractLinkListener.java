/*
 * Opens the contract screen from the protocol link with contract_type 6, or 7 when the fragment's
 * supportChannel equals 00320007.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.view.View;

import com.galravo.lzfinancial.view.YZContentScreen;

class ContractLinkListener implements View.OnClickListener {
	final AddBankCardFragment fragment;
	ContractLinkListener(AddBankCardFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		int contractType = 6;
		if("00320007".equals(this.fragment.supportChannel)){
			contractType = 7;
		}
		// The type travels in the bundle under the key contract_type, passed with
		// ContractContentFragment.classId.
		Bundle bundle = new Bundle();
		bundle.putInt("contract_type", contractType);
		YZContentScreen.launchWithExtras(this.fragment.getActivity(),
				ContractContentFragment.classId, bundle);
	}

}
