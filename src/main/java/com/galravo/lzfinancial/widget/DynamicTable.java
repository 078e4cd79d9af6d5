/*
 * Builds a bordered grid in code. Every cell is a white TextView inside a row LinearLayout. The
 * table_line background shows through the 1px padding set before the first row, the 1px top margin
 * of later rows and the 1px left margin of later cells. setData adds a header row and a value row,
 * and each addRow adds one name/value row; all of them go through newRow and addCell. textSize and
 * center are read when each cell is made, so they must be set before the rows they should affect.
 */
package com.galravo.lzfinancial.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravo.lzfinancial.R;

/**
 * 在代码中逐行生成的表格，格子之间用 1px 的 table_line 颜色分隔。
 * 颜色参数都是颜色资源 id（如 R.color.lz_red），0 表示默认文字颜色。
 */
public class DynamicTable extends LinearLayout {

	private int textSize = 14;
	private boolean center;

	public DynamicTable(Context context) {
		super(context);
		init();
	}

	public DynamicTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		setBackgroundResource(R.color.table_line);
	}

	/**
	 * 之后添加的行使用的字号，按 sp 解释。
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * 之后添加的行是否居中显示。
	 */
	public void setCenter(boolean center) {
		this.center = center;
	}

	/**
	 * 两行：第一行是标题，第二行是对应的值。colors[i] 是第 i 列值的颜色，
	 * 多出的颜色不用，缺少的按默认颜色。
	 */
	public void setData(String[] titles, String[] values, int[] colors) {
		LinearLayout titleRow = newRow();
		for (String title : titles) {
			// Header cells replace the white background that addCell set with the header colour.
			addCell(titleRow, title, 0).setBackgroundResource(R.color.table_header_bg);
		}
		LinearLayout valueRow = newRow();
		for (int i = 0; i < values.length; i++) {
			// A null colors array or a missing entry falls back to 0, the default colour. For
			// example, three values with colors {R.color.lz_red} colour only the first value.
			int color = colors != null && i < colors.length ? colors[i] : 0;
			addCell(valueRow, values[i], color);
		}
	}

	/**
	 * 一行两格：名称和值，值用 colorRes 着色。
	 */
	public void addRow(String name, String value, int colorRes) {
		LinearLayout row = newRow();
		addCell(row, name, 0);
		addCell(row, value, colorRes);
	}

	/**
	 * 同上，值下面另起一行显示 extra（服务费）。
	 */
	public void addRow(String name, String value, int colorRes, String extra) {
		LinearLayout row = newRow();
		addCell(row, name, 0);
		String text = value;
		if (!TextUtils.isEmpty(extra)) {
			// For example, value "100.00" with extra "2" shows "100.00" and, on the next line,
			// "（服务费2元）". A null or empty extra leaves the value unchanged.
			text = value + "\n（服务费" + extra + "元）";
		}
		addCell(row, text, colorRes);
	}

	/**
	 * 新行接在最后，行与行之间空出 1px 作为分隔线。
	 */
	private LinearLayout newRow() {
		if (getChildCount() == 0) {
			setPadding(1, 1, 1, 1);
		}
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(HORIZONTAL);
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		if (getChildCount() > 0) {
			params.topMargin = 1;
		}
		addView(row, params);
		return row;
	}

	private TextView addCell(LinearLayout row, String text, int colorRes) {
		TextView cell = new TextView(getContext());
		cell.setText(text);
		cell.setTextSize(textSize);
		cell.setTextColor(getResources().getColor(
				colorRes != 0 ? colorRes : R.color.black_333333_color));
		cell.setBackgroundColor(0xFFFFFFFF);
		cell.setGravity(center ? Gravity.CENTER : Gravity.LEFT | Gravity.CENTER_VERTICAL);
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		cell.setPadding(pad, pad, pad, pad);
		LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
		if (row.getChildCount() > 0) {
			params.leftMargin = 1;
		}
		row.addView(cell, params);
		return cell;
	}

}
