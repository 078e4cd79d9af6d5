/*
 * Clickable text span that, when tapped, opens the contract content screen from the investment
 * detail fragment's activity and passes the contract type in a Bundle.
 */
package com.galravo.lzfinancial.paging;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galravo.lzfinancial.fragment.ContractContentFragment;
import com.galravo.lzfinancial.view.YZContentScreen;

/**
 * 投资详情的协议文字：打开商品购买协议（contract_type 5）。
 */
class AgreementSpan extends ClickableSpan {

    /**
     * Kept so the activity is looked up at tap time through getActivity(), which returns null once
     * the fragment is detached.
     */
    final InvestDetailFragment owner;

    AgreementSpan(InvestDetailFragment fragment) {
        super();
        owner = fragment;
    }

    public void onClick(View widget) {
        Bundle bundle = new Bundle();
        bundle.putInt("contract_type", 5);
        YZContentScreen.launchWithExtras(owner.getActivity(), ContractContentFragment.classId, bundle);
    }
}
