/*
 * Clickable text span that opens the contract content screen with a Bundle whose contract_type
 * extra is 5; it reads no login state and no fragment fields.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galravo.lzfinancial.view.YZContentScreen;

class ContractSpan extends ClickableSpan {

    final WantBorrowFragment owner;

    ContractSpan(WantBorrowFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View widget) {
        Bundle bundle = new Bundle();
        bundle.putInt("contract_type", 5);
        YZContentScreen.launchWithExtras(owner.getActivity(), ContractContentFragment.classId,
                bundle);
    }
}
