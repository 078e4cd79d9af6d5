/*
 * Built the same way as DynamicExpandTable, but with three cells weighted 1:2:2. In a 500px row
 * the cells get about 100, 200 and 200px before the 1px margins. Each row registers two
 * ExpandThreeTablePreDrawListener instances, one for the second cell and one for the third, and
 * both are given the same row layout. textSize is read when each cell is made.
 */
package com.galravo.lzfinancial.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravo.lzfinancial.R;

/**
 * 三格的一行表格，用法同 DynamicExpandTable；第二、三格换行后，
 * 由 ExpandThreeTablePreDrawListener 把这一行撑到较高的那一格。
 */
public class DynamicExpandThreeTable extends LinearLayout {

	/** 紧凑模式下每行的额外间距较小，ExpandThreeTablePreDrawListener 读取 */
	boolean compactMode;
	private int textSize = 14;

	public DynamicExpandThreeTable(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundResource(R.color.table_line);
	}

	/**
	 * 之后 setRow 使用的字号，按 sp 解释。
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * 颜色参数都是颜色资源 id。header 为 true 的是表头行，它的上方也画分隔线。
	 */
	public void setRow(String c1, String c2, String c3, int bgColorRes, int textColorRes, boolean header) {
		// Every call overwrites the padding, so the top divider follows only the last row's header
		// flag.
		setPadding(1, header ? 1 : 0, 1, 1);
		LinearLayout containLayout = new LinearLayout(getContext());
		containLayout.setOrientation(HORIZONTAL);
		addView(containLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addCell(containLayout, c1, 1, bgColorRes, textColorRes);
		TextView second = addCell(containLayout, c2, 2, bgColorRes, textColorRes);
		TextView third = addCell(containLayout, c3, 2, bgColorRes, textColorRes);
		// Each setRow adds two more pre-draw listeners to the observer, so n rows leave 2n
		// listeners registered.
		getViewTreeObserver().addOnPreDrawListener(
				new ExpandThreeTablePreDrawListener(this, second, containLayout));
		getViewTreeObserver().addOnPreDrawListener(
				new ExpandThreeTablePreDrawListener(this, third, containLayout));
	}

	private TextView addCell(LinearLayout row, String text, int weight, int bgColorRes, int textColorRes) {
		TextView cell = new TextView(getContext());
		cell.setText(text);
		cell.setTextSize(textSize);
		cell.setTextColor(getResources().getColor(textColorRes));
		cell.setBackgroundResource(bgColorRes);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(4, 4, 4, 4);
		LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight);
		if (row.getChildCount() > 0) {
			params.leftMargin = 1;
		}
		row.addView(cell, params);
		return cell;
	}

}
