/*
 * Forwards a tap on a share grid cell to the fragment's onShareItemClick with that cell's display
 * name.
 */
package com.galravo.lzfinancial.fragment;

import android.view.View;

class ShareItemClickListener implements View.OnClickListener {
	final InviteShareAdapter adapter;
	final String name;

	ShareItemClickListener(InviteShareAdapter adapter,
			String text) {
		this.adapter = adapter;
		this.name = text;
		
	}

	@Override
	public void onClick(View v) {

		adapter.fragment.onShareItemClick(name);
	}
}
