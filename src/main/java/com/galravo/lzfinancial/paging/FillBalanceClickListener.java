/*
 * Click handler that writes the owner's balance, formatted with the pattern "0.00", into the
 * amount field.
 */
package com.galravo.lzfinancial.paging;

import android.view.View;

import com.galravo.lzfinancial.dialog.AppUtils;

/**
 * "全部"：把账户余额填入加入金额。
 */
class FillBalanceClickListener implements View.OnClickListener {

    final InvestDetailFragment owner;

    FillBalanceClickListener(InvestDetailFragment fragment) {
        super();
        owner = fragment;
    }

    public void onClick(View v) {
        owner.amountInput.setText(AppUtils.formatMoney(owner.balance, "0.00"));
        // Places the cursor after the last character so that further typing appends.
        owner.amountInput.setSelection(owner.amountInput.getText().length());
    }
}
