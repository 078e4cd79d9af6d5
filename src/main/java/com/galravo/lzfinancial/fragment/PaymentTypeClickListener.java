/*
 * Opens BankListFragment for the payment type picked in the add-type dialog, then dismisses that
 * dialog. The tapped position becomes payment_type, which BankListFragment turns into a channel
 * code, and allowNewCard is passed as add_first_bank_card.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galravo.lzfinancial.view.YZContentScreen;

class PaymentTypeClickListener implements AdapterView.OnItemClickListener {
    final BankCardInfoFragment fragment;

    PaymentTypeClickListener(BankCardInfoFragment bankcardinfofragment) {
        fragment = bankcardinfofragment;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("add_first_bank_card", fragment.allowNewCard);
        bundle.putInt("payment_type", i);
        YZContentScreen.launchWithExtras(fragment.getActivity(), BankListFragment.screenId, bundle);
        fragment.addTypeDialog.dismiss();
    }
}
