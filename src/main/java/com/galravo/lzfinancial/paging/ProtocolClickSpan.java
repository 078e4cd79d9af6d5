/*
 * A clickable span laid over the agreement text of ProductPurchaseFragment. A tap launches
 * ContractContentFragment's screen through YZContentScreen. The Bundle passed is empty, so no
 * investment or contract value goes with it.
 */
package com.galravo.lzfinancial.paging;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galravo.lzfinancial.fragment.ContractContentFragment;
import com.galravo.lzfinancial.view.YZContentScreen;

/**
 * 协议文字点击，打开协议内容
 */
class ProtocolClickSpan extends ClickableSpan {

    final ProductPurchaseFragment owner;

    ProtocolClickSpan(ProductPurchaseFragment fragment) {
        super();
        owner = fragment;
    }

    public void onClick(View widget) {
        Bundle bundle = new Bundle();
        YZContentScreen.launchWithExtras(this.owner.getActivity(), ContractContentFragment.classId, bundle);
    }
}
