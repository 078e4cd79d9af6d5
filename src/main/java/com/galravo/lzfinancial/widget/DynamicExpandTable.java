/*
 * Each setRow call appends a horizontal row of two weighted cells (1:2) to this vertical layout.
 * It also registers an ExpandTablePreDrawListener on the view tree for that row's right cell. The
 * table_line background shows through the 1px side and bottom padding and through the second
 * cell's 1px left margin, which draws the grid lines. textSize is read when a cell is created, so
 * setTextSize affects only rows added after it.
 */
package com.galravo.lzfinancial.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravo.lzfinancial.R;

/**
 * 两格的一行表格（左窄右宽）。多行时一行一个实例，依次加到同一个容器里；
 * 右格文字换行后，由 ExpandTablePreDrawListener 按行数撑高这一行。
 */
public class DynamicExpandTable extends LinearLayout {

	/** 为 true 时行高再加 10dp，ExpandTablePreDrawListener 读取 */
	boolean withBottomPadding;
	Context context;
	private int textSize = 14;

	public DynamicExpandTable(Context context) {
		super(context);
		this.context = context;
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
	public void setRow(String left, String right, int bgColorRes, int textColorRes, boolean header) {
		// The padding is rewritten on every call, so the top line depends only on the header flag
		// of the most recent row.
		setPadding(1, header ? 1 : 0, 1, 1);
		LinearLayout containLayout = new LinearLayout(context);
		containLayout.setOrientation(HORIZONTAL);
		addView(containLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addCell(containLayout, left, 1, bgColorRes, textColorRes);
		TextView contentTextView = addCell(containLayout, right, 2, bgColorRes, textColorRes);
		getViewTreeObserver().addOnPreDrawListener(
				new ExpandTablePreDrawListener(this, contentTextView, containLayout));
	}

	private TextView addCell(LinearLayout row, String text, int weight, int bgColorRes, int textColorRes) {
		TextView cell = new TextView(context);
		cell.setText(text);
		cell.setTextSize(textSize);
		cell.setTextColor(getResources().getColor(textColorRes));
		cell.setBackgroundResource(bgColorRes);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(4, 4, 4, 4);
		LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight);
		// Only the second cell gets the 1px margin, which forms the divider between the two cells.
		if (row.getChildCount() > 0) {
			params.leftMargin = 1;
		}
		row.addView(cell, params);
		return cell;
	}

}
