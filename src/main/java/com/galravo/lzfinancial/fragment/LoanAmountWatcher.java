/*
 * Copies each edit of the amount input into the owner fragment and refreshes the repayment table
 * every time. An empty input clears isSmallProduct; otherwise a value equal to the whole-number
 * part of maxAmount shows the detail and hides the keyboard, and any other value hides it.
 */
package com.galravo.lzfinancial.fragment;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import qualalio.android.b89.util.ConvertUtils;

// When the entered amount equals the maximum amount, the input shows the product name instead
class LoanAmountWatcher implements TextWatcher {

    final WantBorrowFragment owner;

    LoanAmountWatcher(WantBorrowFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String content = s.toString();
        owner.amount = content;
        if (TextUtils.isEmpty(content)) {
            owner.isSmallProduct = false;
        } else {
            // With no maxAmount the detail visibility is left as it was.
            if (!TextUtils.isEmpty(owner.maxAmount)) {
                // maxAmount "5000.0" becomes "5000", so typing 5000 matches but typing 5000.0 does
                // not.
                if (String.valueOf((int) ConvertUtils.parseDouble(owner.maxAmount)).equals(content)) {
                    // setText fires this watcher again before the lines below run, so the flag and
                    // visibility set afterwards are what remain.
                    owner.amountInput.setText("小米4 16G");
                    owner.isSmallProduct = true;
                    owner.setDetailVisible(true);
                    InputMethodManager inputMethodManager = (InputMethodManager) owner.getActivity()
                            .getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(owner.amountInput.getWindowToken(), 0);
                } else {
                    owner.setDetailVisible(false);
                }
            }
        }

        owner.refreshRepayTable();
    }
}
