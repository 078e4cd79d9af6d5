/*
 * Before a draw, copies the amount input's measured height plus 5 pixels into the term spinner's
 * layout params.
 */
package com.galravo.lzfinancial.fragment;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

// Matches the spinner's height to the measured amount input height, once
class MeasureHeightListener implements ViewTreeObserver.OnPreDrawListener {

    final WantBorrowFragment owner;

    boolean adjusted = false;

    MeasureHeightListener(WantBorrowFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreDraw() {
        if (!adjusted) {
            int amountHeight = owner.amountInput.getMeasuredHeight();
            ViewGroup.LayoutParams spinnerParams = owner.termSpinner.getLayoutParams();
            spinnerParams.height = amountHeight + 5;
            // The flag stops later pre-draw passes from changing the params again, and returning
            // true lets each draw go ahead.
            adjusted = true;
        }
        return true;
    }
}
