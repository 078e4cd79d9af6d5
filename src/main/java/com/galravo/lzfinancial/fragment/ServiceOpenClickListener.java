/*
 * On click, passes the fragment's activity and the fixed status 3 to
 * StatusRedirector.handleStatus; the listener keeps no state beyond its fragment.
 */
package com.galravo.lzfinancial.fragment;

import android.view.View;

import com.galravo.lzfinancial.redirect.StatusRedirector;

class ServiceOpenClickListener implements android.view.View.OnClickListener {
    final BankCardInfoFragment fragment;

    ServiceOpenClickListener(BankCardInfoFragment bankcardinfofragment) {
        fragment = bankcardinfofragment;
    }

    @Override
    public void onClick(View view) {
        StatusRedirector.handleStatus(fragment.getActivity(), 3);
    }
}
