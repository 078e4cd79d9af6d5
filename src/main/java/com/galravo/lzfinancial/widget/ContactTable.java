/*
 * A clickable row whose only child is a padded TextView. The click listener set in the constructor
 * and ContactItemClickListener use the package-level fields to show a drop-down list and report
 * the chosen index. opConfirmDialog builds a new ListView and PopupWindow on every call and
 * overwrites the stored popupWindow reference.
 */
package com.galravo.lzfinancial.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 点击后弹出选项列表的一行，选中项显示在行内并通过 indexCallback 报告下标。
 * state 为 2 时不响应点击。
 */
public class ContactTable extends LinearLayout {

	/** 以下字段由 ContactTableClickListener 和 ContactItemClickListener 读取 */
	TextView selectedTextView;
	IndexCallback indexCallback;
	PopupWindow popupWindow;
	int state;
	/** 弹出列表的选项，每一项都必须是 CharSequence */
	List confirmParam;

	public ContactTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		selectedTextView = new TextView(context);
		// The padding is 12dp converted to pixels; on a screen with density 2.0 this is 24px.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		selectedTextView.setPadding(pad, pad, pad, pad);
		addView(selectedTextView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setOnClickListener(new ContactTableClickListener(this));
	}

	/**
	 * 在这一行下方弹出 items 的列表；没有选项时什么也不做。
	 */
	void opConfirmDialog(List items) {
		if (items == null || items.isEmpty()) {
			return;
		}
		ListView listView = new ListView(getContext());
		listView.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, items));
		listView.setOnItemClickListener(new ContactItemClickListener(this, items));
		// The popup is exactly as wide as this row and is focusable. Because it has a background
		// and is outside-touchable, a tap outside it closes it.
		popupWindow = new PopupWindow(listView, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(this);
	}

}
