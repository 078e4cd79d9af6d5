/*
 * Text watcher that recomputes the expected profit after every edit of the amount field and writes
 * it, with two decimals, into the owner's tipText; afterTextChanged is the only callback that does
 * any work.
 */
package com.galravo.lzfinancial.paging;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.galravo.lzfinancial.dialog.AppUtils;

/**
 * 输入加入金额时在 tipText 显示预期收益：金额 × 收益率 × 存期天数 / 365。
 */
class EarningsTextWatcher implements TextWatcher {

    final InvestDetailFragment owner;

    EarningsTextWatcher(InvestDetailFragment fragment) {
        super();
        owner = fragment;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        // Blank or whitespace-only input clears the tip and skips parsing.
        if (TextUtils.isEmpty(text)) {
            owner.tipText.setText("");
            return;
        }
        // Example: 36500 with rate 0.05 and timeLimit "30" gives 36500 × 0.05 × 30 / 365 = 150,
        // shown as "预期收益:150.00元".
        double profit = AppUtils.parseAmount(text) * owner.rate
                * AppUtils.parseAmount(owner.timeLimit) / 365;
        owner.tipText.setText("预期收益:" + AppUtils.formatMoney(profit, "0.00") + "元");
    }
}
