/*
 * Turns the owner fragment's two seek bars into loan values. The first sets the amount in steps of
 * 500 with a floor of 1000, updates its label and sets the detail visibility as the amount input
 * does. The second maps positions to a term string, and every change refreshes the repayment
 * table.
 */
package com.galravo.lzfinancial.fragment;

import android.text.TextUtils;
import android.widget.SeekBar;

import qualalio.android.b89.util.ConvertUtils;

class LoanSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final WantBorrowFragment owner;

    LoanSeekBarListener(WantBorrowFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == owner.firstSeekBar) {
            // Positions 0 and 1 snap to 2, so the amount never shows below 1000; setProgress calls
            // this listener again with 2.
            if (progress < 2) {
                seekBar.setProgress(2);
                owner.amount = "1000";
            } else {
                // Example: progress 4 gives "2000".
                owner.amount = String.valueOf(progress * 500);
            }

            owner.firstSeekBarLabel.setText(owner.amount);

            String content = owner.amount;
            if (TextUtils.isEmpty(content)) {
                owner.isSmallProduct = false;
            } else {
                if (!TextUtils.isEmpty(owner.maxAmount)) {
                    // maxAmount "3000.0" truncates to "3000", which only progress 6 produces;
                    // unlike the amount input, this leaves the keyboard alone.
                    if (String.valueOf((int) ConvertUtils.parseDouble(owner.maxAmount)).equals(content)) {
                        owner.isSmallProduct = true;
                        owner.setDetailVisible(true);
                    } else {
                        owner.setDetailVisible(false);
                    }
                }
            }

            owner.refreshRepayTable();
        } else if (seekBar == owner.secondSeekBar) {
            if (progress == 0) {
                owner.term = "0";
            } else if (progress == 1) {
                owner.term = "7";
            } else if (progress == 2) {
                owner.term = "14";
            } else if (progress == 3) {
                owner.term = "21";
            } else if (progress == 4) {
                owner.term = "28";
            } else if (progress == 5) {
                owner.term = "60";
            } else if (progress == 6) {
                seekBar.setProgress(7);
                owner.term = "90";
            } else if (progress == 7) {
                owner.term = "90";
            } else {
                // Positions past 7 fall back to "0", the same term the apply check rejects.
                owner.term = "0";
            }

            owner.secondSeekBarLabel.setText(owner.term);

            owner.refreshRepayTable();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
