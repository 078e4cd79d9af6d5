/*
 * Forwards each click on its view straight to the owning fragment's invest method and keeps no
 * state of its own.
 */
package com.galravo.lzfinancial.paging;

import android.view.View;

/**
 * "加入"按钮：检查金额后进入投资确认。
 */
class SubmitClickListener implements View.OnClickListener {

    final InvestDetailFragment owner;

    SubmitClickListener(InvestDetailFragment fragment) {
        super();
        owner = fragment;
    }

    public void onClick(View v) {
        owner.invest();
    }
}
