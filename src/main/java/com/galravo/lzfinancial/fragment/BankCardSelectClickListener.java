/*
 * Opens the add-card screen for the bank tapped in BankListAdapter's list. It copies the bank's
 * name, code and supportChannel, plus the fragment's addFirstBankCard flag, into a Bundle. It then
 * picks the target fragment from supportChannel: "00320006" and "00320007" open
 * AddBankCardFragment with shortBankName added, "00320001" opens AddBankCardFragment2, and any
 * other value launches nothing.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.view.View;

import com.galravo.lzfinancial.view.YZContentScreen;
import com.galravo.lzfinancial.galravo.response.BankInfo2;

import qualalio.android.b89.util.UriPathResolver;

class BankCardSelectClickListener implements View.OnClickListener{
    final int position;
    final BankListAdapter adapter;

    @Override
    public void onClick(View view)
    {
        Bundle bundle = new Bundle();
        // position is the row index captured when getView built this listener, so it reads the
        // bank shown on that row.
        BankInfo2 bankinfo1 = (BankInfo2)adapter.fragment.bankList.get(position);
        bundle.putString("bankName", bankinfo1.bankName);
        bundle.putString("bankCode", bankinfo1.bankCode);
        bundle.putBoolean("add_first_bank_card", adapter.fragment.addFirstBankCard);
        // The value returned by nullToEmpty is what is stored in the bundle and compared below.
        String s1 = UriPathResolver.nullToEmpty(bankinfo1.supportChannel);
        bundle.putString("supportChannel", s1);
        if("00320006".equals(s1))
        {
            bundle.putString("shortBankName", bankinfo1.shortBankName);
            YZContentScreen.launchWithExtras(adapter.fragment.getActivity(), AddBankCardFragment.FRAGMENT_ID, bundle);
        } else
        if("00320001".equals(s1))
            YZContentScreen.launchWithExtras(adapter.fragment.getActivity(), AddBankCardFragment2.FRAGMENT_ID, bundle);
        else
        if("00320007".equals(s1))
        {
            bundle.putString("shortBankName", bankinfo1.shortBankName);
            bundle.putString("supportChannel", bankinfo1.supportChannel);
            YZContentScreen.launchWithExtras(adapter.fragment.getActivity(), AddBankCardFragment.FRAGMENT_ID, bundle);
        }
    }

    BankCardSelectClickListener(BankListAdapter banklistadapter, int i)
    {
        adapter = banklistadapter;
        position = i;
    }
}
