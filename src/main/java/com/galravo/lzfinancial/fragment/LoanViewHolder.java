/*
 * Holds a loan row's icon and label so recycled rows skip findViewById lookups.
 */
package com.galravo.lzfinancial.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class LoanViewHolder {
    final LoanListAdapter adapter;
    ImageView icon;
    TextView label;

    LoanViewHolder(LoanListAdapter loanListAdapter) {
        adapter = loanListAdapter;
    }
}
