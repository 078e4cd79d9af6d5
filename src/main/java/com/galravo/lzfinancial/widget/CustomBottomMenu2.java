/*
 * A horizontal white bottom bar that inflates custom_bottom_menu2 and keeps its four item
 * TextViews in a fixed array; the array order sets the indexes that select uses. The bar only
 * marks which item is selected. The single listener from setOnBottomClickListener is shared by all
 * four items, so it must tell them apart by the View it receives.
 */
package com.galravo.lzfinancial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravo.lzfinancial.R;

/**
 * 主页底部菜单，四项：menuItemHome、menuItemFaq、menuItemAccount、menuItemMore（下标 0 到 3）。
 * 点击交给 setOnBottomClickListener 传入的监听，选中哪一项由调用方用 select 决定。
 */
public class CustomBottomMenu2 extends LinearLayout {

	private TextView[] items;
	private int currentIndex;

	public CustomBottomMenu2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setBackgroundColor(0xFFFFFFFF);
		inflate(getContext(), R.layout.custom_bottom_menu2, this);
		items = new TextView[] {
				(TextView) findViewById(R.id.menuItemHome),
				(TextView) findViewById(R.id.menuItemFaq),
				(TextView) findViewById(R.id.menuItemAccount),
				(TextView) findViewById(R.id.menuItemMore) };
	}

	/**
	 * 高亮第 index 项（0 到 3）并记住它；超出范围时不高亮任何一项。
	 */
	public void select(int index) {
		// The index is stored even when it is out of range, so getCurrentIndex can return 7 while
		// no item is highlighted.
		currentIndex = index;
		for (int i = 0; i < items.length; i++) {
			boolean selected = i == index;
			items[i].setSelected(selected);
			items[i].setTextColor(getResources().getColor(
					selected ? R.color.blue : R.color.hintText));
		}
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setOnBottomClickListener(View.OnClickListener l) {
		for (TextView item : items) {
			item.setOnClickListener(l);
		}
	}

}
