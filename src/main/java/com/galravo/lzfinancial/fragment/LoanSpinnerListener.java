/*
 * Copies the selected spinner item into the owner fragment's term and refreshes the repayment
 * table; the cast assumes every item is a String.
 */
package com.galravo.lzfinancial.fragment;

import android.view.View;
import android.widget.AdapterView;

class LoanSpinnerListener implements AdapterView.OnItemSelectedListener {

    final WantBorrowFragment owner;

    LoanSpinnerListener(WantBorrowFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        owner.term = (String) parent.getItemAtPosition(position);
        owner.refreshRepayTable();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
