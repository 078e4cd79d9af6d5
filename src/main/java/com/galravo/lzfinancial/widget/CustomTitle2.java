/*
 * A login title bar that inflates custom_title2 and attaches its close button, title and
 * right-hand text to three listener objects, each of which holds this bar. rightTextView is
 * package-level so that TitleRegisterClickListener can read its text.
 */
package com.galravo.lzfinancial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravo.lzfinancial.R;

/**
 * 登录页的标题栏：左边关闭（结束所在的 Activity），中间标题，右边文字。
 * 子视图来自它自己的布局 custom_title2。
 */
public class CustomTitle2 extends RelativeLayout {

	/** 右侧文字，TitleRegisterClickListener 读取它的内容 */
	TextView rightTextView;
	private TextView titleText;
	private ImageView closeButton;

	public CustomTitle2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.custom_title2, this);
		// The background uses the title_bar_bg colour resource, the same one CustomTitle uses.
		setBackgroundResource(R.color.title_bar_bg);
		closeButton = (ImageView) findViewById(R.id.title2_close);
		titleText = (TextView) findViewById(R.id.title2_text);
		rightTextView = (TextView) findViewById(R.id.title2_right);

		closeButton.setOnClickListener(new TitleFinishClickListener(this));
		titleText.setOnClickListener(new TitleInnerClickListener(this));
		rightTextView.setOnClickListener(new TitleRegisterClickListener(this));
	}

	/**
	 * 点击标题文字：目前没有动作。
	 */
	void handleTitleAction() {
	}

}
