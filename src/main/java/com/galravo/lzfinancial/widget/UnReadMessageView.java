/*
 * An icon with an unread-count badge. onFinishInflate finds both children, and each setCount
 * overload writes the text and forces the badge visible. The badge hides only through
 * setCountTextViewVisable, so setCount(0) shows "0" rather than hiding it.
 */
package com.galravo.lzfinancial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravo.lzfinancial.R;

public class UnReadMessageView extends FrameLayout {

	private ImageView icon;
	private TextView countView;

	public UnReadMessageView(Context context) {
		super(context);
	}

	public UnReadMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		icon = (ImageView) findViewById(R.id.icon);
		countView = (TextView) findViewById(R.id.unread_message_count);
	}

	public void setCount(int count) {
		// The count becomes visible on every call, so a badge hidden earlier reappears.
		countView.setText(String.valueOf(count));
		countView.setVisibility(View.VISIBLE);
	}

	public void setCount(String count) {
		countView.setText(count);
		countView.setVisibility(View.VISIBLE);
	}

	public void setCountTextViewVisable(int visibility) {
		countView.setVisibility(visibility);
	}

}
