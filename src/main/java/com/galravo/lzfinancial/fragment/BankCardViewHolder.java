/*
 * Caches the five child views of one card row so that BankCardListAdapter.getView looks them up
 * only when it inflates a new row.
 */
package com.galravo.lzfinancial.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class BankCardViewHolder {
    final BankCardListAdapter adapter;
    ImageView logo;
    TextView name;
    TextView number;
    ImageView statusIcon;
    TextView statusText;

    BankCardViewHolder(BankCardListAdapter bankcardlistadapter) {
        adapter = bankcardlistadapter;
    }
}
