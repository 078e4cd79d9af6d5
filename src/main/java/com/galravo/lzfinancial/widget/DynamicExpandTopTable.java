/*
 * A single horizontal row of equal-weight cells. setRow appends four cells with the given text and
 * colour resources, each 12sp with 2px side padding and 6dp vertical padding. The table_line
 * background behind the 1px padding and margins draws the grid. Calling setRow again appends four
 * more cells to the same row instead of starting a new one.
 */
package com.galravo.lzfinancial.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravo.lzfinancial.R;

/**
 * 四格的一行表格（如还款流水：流水号、金额、日期、状态），一行一个实例；
 * 文字换行时行高随内容增加。
 */
public class DynamicExpandTopTable extends LinearLayout {

	private static final int TEXT_SIZE = 12;

	public DynamicExpandTopTable(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setBackgroundResource(R.color.table_line);
	}

	/**
	 * 颜色参数都是颜色资源 id。header 为 true 的是表头行，它的上方也画分隔线。
	 */
	public void setRow(String c1, String c2, String c3, String c4, int bgColorRes, int textColorRes, boolean header) {
		setPadding(1, header ? 1 : 0, 1, 1);
		addCell(c1, bgColorRes, textColorRes);
		addCell(c2, bgColorRes, textColorRes);
		addCell(c3, bgColorRes, textColorRes);
		addCell(c4, bgColorRes, textColorRes);
	}

	private void addCell(String text, int bgColorRes, int textColorRes) {
		TextView cell = new TextView(getContext());
		cell.setText(text);
		cell.setTextSize(TEXT_SIZE);
		cell.setTextColor(getResources().getColor(textColorRes));
		cell.setBackgroundResource(bgColorRes);
		cell.setGravity(Gravity.CENTER);
		// 6dp in pixels, cut toward zero by the cast; at density 3.0 this is 18px.
		int pad = (int) (6 * getResources().getDisplayMetrics().density);
		cell.setPadding(2, pad, 2, pad);
		LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
		if (getChildCount() > 0) {
			params.leftMargin = 1;
		}
		addView(cell, params);
	}

}
