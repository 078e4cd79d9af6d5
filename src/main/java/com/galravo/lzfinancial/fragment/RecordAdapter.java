/*
 * Feeds RecordListFragment's records list to its ListView, one row per RecordItem with its date
 * and name. It reads fragment.records on every call instead of keeping a copy, so after the
 * fragment assigns a new list, notifyDataSetChanged is enough to show it. Rows are reused through
 * a RecordViewHolder kept in the view tag.
 */
package com.galravo.lzfinancial.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.galravo.response.RecordItem;

class RecordAdapter extends BaseAdapter {
	RecordAdapter(RecordListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return this.fragment.records.size();
	}

	@Override
	public Object getItem(int position) {
		return this.fragment.records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row slot, not the record, when the
		// list is reloaded.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RecordViewHolder holder;

		// A row is inflated and its holder stored in the tag only when no recycled view is given;
		// otherwise the holder is read back, so each row view looks up its TextViews once.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.record_item_fragment, null);
			holder = new RecordViewHolder(this);
			holder.primaryView = (TextView) convertView.findViewById(R.id.date);
			holder.secondaryView = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (RecordViewHolder) convertView.getTag();
		}
		// Each element must be a RecordItem; the list is a raw ArrayList, so any other type fails
		// here with a ClassCastException.
		String date = ((RecordItem) this.fragment.records.get(position)).date;
		String name = ((RecordItem) this.fragment.records.get(position)).name;
		holder.primaryView.setText(date);
		holder.secondaryView.setText(name);

		return convertView;
	}

	final RecordListFragment fragment;
}
