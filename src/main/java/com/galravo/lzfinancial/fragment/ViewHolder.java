package com.galravo.lzfinancial.fragment;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one row's views so getView looks them up only when the row is first inflated.
 */
class ViewHolder
{
	final RecordListAdapter adapter;
	ImageView icon;
	TextView remarkView;
	TextView timeView;
	TextView statusView;
	TextView amountView;
	TextView titleView;

	ViewHolder(RecordListAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}
}
