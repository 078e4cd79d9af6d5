/*
 * Caches the container, logo and name views of one bank row so that BankListAdapter.getView finds
 * them only once per inflated row.
 */
package com.galravo.lzfinancial.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class BankListViewHolder {
    final BankListAdapter adapter;
    LinearLayout container;
    ImageView logo;
    TextView name;

    BankListViewHolder(BankListAdapter banklistadapter) {
        adapter = banklistadapter;
    }
}
