/*
 * An expandable repayment block: tapping the title shows or hides a content panel, and a
 * ViewActionListener is told before and after the toggle. onFinishInflate finds the title, table,
 * two texts, input field and repay button, so every method needs inflation to be done. The other
 * methods pass data through: rows go to the DynamicTable, text goes to the labels, and the input
 * is read back as a string. The repay button has its own listener, separate from the title toggle.
 */
package com.galravo.lzfinancial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravo.lzfinancial.R;

public class RepayInfoView extends LinearLayout implements View.OnClickListener {
	private EditText inputField;
	private ViewActionListener listener;
	private LinearLayout expandPanel;
	private TextView text01;
	private TextView text02;
	private TextView title;
	private DynamicTable table;
	private Button repayButton;

	public RepayInfoView(Context context) {
		super(context);
	}

	public RepayInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setOnInfoListener(ViewActionListener l) {
		listener = l;
	}

	private void init() {

	}

	/**
	 * Appends to the text already shown instead of replacing it; setText02 clears it.
	 */
	public void appendText(CharSequence result) {
		text02.append(result);
	}

	public void addTableRow(String arg1, String arg2, int position) {
		table.addRow(arg1, arg2, position);
	}

	public String getInputText() {
		return inputField.getText().toString();
	}

	@Override
	public void onClick(View v) {
		// onLeftAction fires before the toggle and onRightAction after it, so the first callback
		// sees the old panel state and the second sees the new one.
		if (listener != null) {
			listener.onLeftAction(this);
		}
		// isShown is false when any ancestor is hidden or the view is detached, so in that case a
		// tap sets the panel to VISIBLE.
		if (expandPanel.isShown()) {
			expandPanel.setVisibility(View.GONE);
		} else {
			expandPanel.setVisibility(View.VISIBLE);
		}

		if (listener != null) {
			listener.onRightAction(this);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		title = (TextView) findViewById(R.id.name);
		title.setOnClickListener(this);
		table = (DynamicTable) findViewById(R.id.table);
		// Every table row added later uses this text size of 12.
		table.setTextSize(12);
		expandPanel = (LinearLayout) findViewById(R.id.content);
		text01 = (TextView) findViewById(R.id.desc_l);
		text02 = (TextView) findViewById(R.id.desc_r);
		inputField = (EditText) findViewById(R.id.edit_text);
		repayButton = (Button) findViewById(R.id.repay_btn);
	}

	public void setContentVisibility(int v) {
		expandPanel.setVisibility(v);
	}

	public void setName(String result) {
		title.setText(result);
	}

	/**
	 * Repay taps go straight to the given listener and do not reach onClick or the
	 * ViewActionListener.
	 */
	public void setOnRepayListener(View.OnClickListener l) {
		repayButton.setOnClickListener(l);
	}

	public void setText01(String result) {
		text01.setText(result);
	}

	public void setText02(String result) {
		text02.setText(result);
	}

}
