/*
 * Feeds the share grid by pairing each position's name with the icon at the same index, so both
 * arrays must be the same length. Each cell is one TextView with the icon above the text and a
 * click listener that passes the name back to the fragment.
 */
package com.galravo.lzfinancial.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galravo.lzfinancial.R;

class InviteShareAdapter extends BaseAdapter {
	final InviteFragment fragment;
	String[] names;
	int[] icons;

	 public InviteShareAdapter(InviteFragment fragment, String[] names, int[] icons) {
	        super();
	        this.fragment = fragment;
	        this.names = names;
	        this.icons = icons;
	    }

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = null;
		if (convertView == null) {

			tv = (TextView) TextView.inflate(fragment.getActivity(),
					R.layout.upload_image_item, null);
		} else {
			tv = (TextView) convertView;
		}

		Drawable image = fragment.getActivity().getResources()
				.getDrawable(icons[position]);
		// setCompoundDrawables draws nothing without bounds, so the bounds are set to the
		// drawable's minimum size first.
		image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());

		tv.setCompoundDrawables(null, image, null, null);

		String text = names[position];
		tv.setText(text);

		// A new listener on every bind keeps a recycled view tied to its current name.
		tv.setOnClickListener(new ShareItemClickListener(this, text));
		return tv;
	}
}
