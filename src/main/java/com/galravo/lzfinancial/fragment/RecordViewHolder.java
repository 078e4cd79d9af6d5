/*
 * Holds a row's date and name TextViews in the row view's tag, so RecordAdapter.getView finds them
 * again when the row is reused.
 */
package com.galravo.lzfinancial.fragment;

import android.widget.TextView;

class RecordViewHolder {
	RecordViewHolder(RecordAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	final RecordAdapter adapter;
	TextView primaryView;
	TextView secondaryView;
}
