/*
 * Opens the generic web view screen from RechargeWithdrawalFragment. It passes a fixed rules page
 * address, a title describing the same-card in-and-out rules, and the no-share flag as launch
 * extras.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.view.View;

import com.galravo.lzfinancial.view.YZContentScreen;

class RulesClickListener implements View.OnClickListener {
    final RechargeWithdrawalFragment owner;

    RulesClickListener(RechargeWithdrawalFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Bundle args = new Bundle();
        args.putString(WebViewFragment.URL_KEY,
                "https://cario.loanapp.example/cardInOut.html");
        args.putString(WebViewFragment.TITLE_KEY, "同卡进出规则说明");
        args.putBoolean(WebViewFragment.NOT_SHARE_KEY, true);
        YZContentScreen.launchWithExtras(owner.getActivity(),
                WebViewFragment.CLASS_ID, args);
    }
}
