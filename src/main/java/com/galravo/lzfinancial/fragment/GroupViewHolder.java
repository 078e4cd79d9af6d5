/*
 * Holds the title and arrow views of one group header row, kept as the row's tag for the adapter
 * to reuse.
 */
package com.galravo.lzfinancial.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class GroupViewHolder {
    public TextView titleView;

    public ImageView arrowView;
    final CommonProblemAdapter adapter;

    GroupViewHolder(CommonProblemAdapter commonproblemadapter) {
        adapter = commonproblemadapter;
    }
}
