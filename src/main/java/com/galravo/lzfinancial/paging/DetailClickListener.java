/*
 * Click handler that acts on the owner fragment's state: a non-empty investId opens
 * ProductPurchaseFragment with that id as "invest_id"; otherwise it calls owner.invest() only when
 * productType is null.
 */
package com.galravo.lzfinancial.paging;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.galravo.lzfinancial.view.YZContentScreen;

/**
 * 详情按钮：已有投资（有 investId）时打开提前退出页；开放中的计划（"立即购买"）直接投资。
 */
class DetailClickListener implements View.OnClickListener {

    final InvestDetailFragment owner;

    DetailClickListener(InvestDetailFragment fragment) {
        super();
        owner = fragment;
    }

    public void onClick(View v) {
        if (!TextUtils.isEmpty(owner.investId)) {
            Bundle bundle = new Bundle();
            bundle.putString("invest_id", owner.investId);
            YZContentScreen.launchWithExtras(owner.getActivity(), ProductPurchaseFragment.CLASS_ID, bundle);
        } else if (owner.productType == null) {
            owner.invest();
        }
    }
}
