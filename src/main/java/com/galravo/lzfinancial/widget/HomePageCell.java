/*
 * A vertical, centered entry cell whose icon and label come from the home_page_cell layout;
 * setCurrState then swaps them between two fixed resource pairs, and init must run before it
 * because init looks up the two child views.
 */
package com.galravo.lzfinancial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravo.lzfinancial.R;

/**
 * 首页的入口格子：图标加文字，内容由状态决定（0 我要借款，1 我要理财）。
 * 点击由调用方用 setOnClickListener 设置在整个格子上。
 */
public class HomePageCell extends LinearLayout {

	private ImageView icon;
	private TextView label;

	public HomePageCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// Inflating with this cell as the root attaches the layout's children directly, so the
		// findViewById calls below find them inside this cell.
		inflate(getContext(), R.layout.home_page_cell, this);
		icon = (ImageView) findViewById(R.id.icon);
		label = (TextView) findViewById(R.id.desc_l);
	}

	/**
	 * 0 和 1 以外的值不改变图标和文字。
	 */
	public void setCurrState(int currState) {
		if (currState == 0) {
			icon.setImageResource(R.drawable.user_ico_loan);
			label.setText(R.string.wantedMe);
		} else if (currState == 1) {
			icon.setImageResource(R.drawable.home_ico_invest);
			label.setText(R.string.want_invest);
		}
	}

}
