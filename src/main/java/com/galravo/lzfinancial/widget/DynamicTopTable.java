/*
 * A vertical table whose rows are made of equal-weight, centred 13sp cells on white, separated by
 * 1px of the table_line background. setTops sets the padding and adds the header row, and addRow
 * appends one three-cell row. setData and setTableData remove all rows and rebuild the header and
 * body through fill. rate is read when a row's second cell is built, so setRate affects only rows
 * created after it.
 */
package com.galravo.lzfinancial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravo.lzfinancial.R;

import java.text.DecimalFormat;

/**
 * 带表头的表格：先 setTops 加表头，再逐行 addRow；或用 setData / setTableData 一次按列填满。
 * setRate 设置的优惠金额（大于 0 时）显示在之后各行第二列的下面。
 */
public class DynamicTopTable extends LinearLayout {

	private boolean topLine = true;
	private double rate;
	private static final int TEXT_SIZE = 13;

	public DynamicTopTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundResource(R.color.table_line);
	}

	/**
	 * 表头上方是否画分隔线，在 setTops 之前设置。
	 */
	public void setTopLine(boolean topLine) {
		this.topLine = topLine;
	}

	public void setTops(String[] headers) {
		// topLine is read only here, so calling setTopLine after setTops has no effect until the
		// next setTops or fill.
		setPadding(1, topLine ? 1 : 0, 1, 1);
		LinearLayout row = newRow();
		for (String header : headers) {
			addCell(row, header).setBackgroundResource(R.color.table_header_bg);
		}
	}

	/**
	 * 之后各行第二列下面显示的优惠金额（元），0 表示不显示。
	 */
	public void setRate(double rate) {
		this.rate = rate;
	}

	public void addRow(String c1, String c2, String c3) {
		LinearLayout row = newRow();
		addCell(row, c1);
		addCell(row, withRate(c2));
		addCell(row, c3);
	}

	/**
	 * 两列：清空后按表头和两列数据重建表格，行数以第一列为准。
	 */
	public void setData(String[] headers, String[] col1, String[] col2) {
		fill(headers, col1, col2);
	}

	/**
	 * 三列：期数、还款金额、到期日期。
	 */
	public void setTableData(String[] captions, String[] keys, String[] values, String[] dates) {
		fill(captions, keys, values, dates);
	}

	private void fill(String[] headers, String[]... columns) {
		removeAllViews();
		setTops(headers);
		// The first column sets the number of rows. Shorter columns are padded with empty strings,
		// and extra entries in longer columns are dropped. For example, a first column of 3
		// entries and a second of 2 give 3 rows, the last with an empty second cell.
		for (int i = 0; i < columns[0].length; i++) {
			LinearLayout row = newRow();
			for (int c = 0; c < columns.length; c++) {
				String text = i < columns[c].length ? columns[c][i] : "";
				addCell(row, c == 1 ? withRate(text) : text);
			}
		}
	}

	private String withRate(String text) {
		if (rate > 0) {
			// The "0.00" pattern rounds to two decimals, so a rate of 5.5 adds the line
			// "已优惠5.50元". A rate of 0 or less returns the text unchanged.
			return text + "\n已优惠" + new DecimalFormat("0.00").format(rate) + "元";
		}
		return text;
	}

	private LinearLayout newRow() {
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

	private TextView addCell(LinearLayout row, String text) {
		TextView cell = new TextView(getContext());
		cell.setText(text);
		cell.setTextSize(TEXT_SIZE);
		cell.setTextColor(getResources().getColor(R.color.black_333333_color));
		cell.setBackgroundColor(0xFFFFFFFF);
		cell.setGravity(Gravity.CENTER);
		int pad = (int) (6 * getResources().getDisplayMetrics().density);
		cell.setPadding(pad, pad, pad, pad);
		LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
		if (row.getChildCount() > 0) {
			params.leftMargin = 1;
		}
		row.addView(cell, params);
		return cell;
	}

}
