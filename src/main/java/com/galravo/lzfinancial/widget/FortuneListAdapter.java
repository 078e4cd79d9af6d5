/*
 * A placeholder BaseAdapter that reports at least one row and disables every row. Each row is a
 * centred, hint-coloured TextView showing message at position 0 and empty text elsewhere. In mode
 * 4 the first row takes the list's current height so the message fills the visible area; in any
 * other mode rows wrap their content. The two-argument constructor ignores fortuneType.
 */
package com.galravo.lzfinancial.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galravo.lzfinancial.R;

/**
 * 列表为空时使用的占位适配器：第一行显示提示文字，其余行留空。
 */
public class FortuneListAdapter extends BaseAdapter {

	/** 整页模式：提示行占满列表的高度，文字居中 */
	private static final int MODE_FULL_PAGE = 4;

	private Context context;
	private String message = "";
	private int mode;
	private int itemCount = 1;

	public FortuneListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * fortuneType 是所在列表的理财类型（FortuneInfoFragment 的标签），占位显示与它无关。
	 */
	public FortuneListAdapter(Context context, String fortuneType) {
		this(context);
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 0：普通的一行提示；4：提示行占满列表。
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * 占位行的数量，至少一行。
	 */
	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	@Override
	public int getCount() {
		// A count of 0 or less still gives one row, so the message row is kept.
		return itemCount > 0 ? itemCount : 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? message : "";
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it is a TextView. Padding, colour, text and layout
		// params are all set again on every call, so nothing carries over from another position.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(context.getResources().getColor(R.color.hintText));
		view.setText(position == 0 ? message : "");
		int height = AbsListView.LayoutParams.WRAP_CONTENT;
		// Before the list has been laid out its height is 0, so the first row falls back to
		// wrapping its content.
		if (position == 0 && mode == MODE_FULL_PAGE && parent != null && parent.getHeight() > 0) {
			height = parent.getHeight();
		}
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		return view;
	}

}
