/*
 * Extends PicLineRow by inflating contact_us_row into itself in a vertical layout. onFinishInflate
 * then binds the name and info TextViews, and every setter passes its value straight to one of
 * those two views.
 */
package com.galravo.lzfinancial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galravo.lzfinancial.R;

/**
 * “联系我们”的一行：PicLineRow 的图标、名称、描述，下面多一行说明文字（如客服时间）。
 * 子视图来自它自己的布局 contact_us_row，在 PicLineRow.onFinishInflate 中绑定。
 */
public class ContactUsRow extends PicLineRow {

	private TextView name;
	private TextView info;

	public ContactUsRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(context, R.layout.contact_us_row, this);
	}

	@Override
	protected void onFinishInflate() {
		// name and info stay null until this method has run, so none of the setters below may be
		// called before it.
		super.onFinishInflate();
		name = (TextView) findViewById(R.id.name);
		info = (TextView) findViewById(R.id.info_text);
	}

	/**
	 * 按 sp 解释。
	 */
	public void setNameTextSize(int sp) {
		name.setTextSize(sp);
	}

	public void setInfoVisibility(int visibility) {
		info.setVisibility(visibility);
	}

	public void setInfoText(String text) {
		info.setText(text);
	}

	public void setInfoTextSize(int sp) {
		info.setTextSize(sp);
	}

	public void setInfoTextColor(int color) {
		info.setTextColor(color);
	}

}
