/*
 * Caches the views of one child row so that a recycled row, found through its view tag, is rebound
 * without new findViewById lookups; the adapter fills every field when it inflates the row.
 */
package com.galravo.lzfinancial.fragment;

import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ChildViewHolder {
    public LinearLayout rootLayout;

    public TextView titleView;

    public TextView linkView;

    public LinearLayout bottomLayout;

    public GridView gridView;
    final CommonProblemAdapter adapter;

    ChildViewHolder(CommonProblemAdapter commonproblemadapter) {
        adapter = commonproblemadapter;
    }
}
