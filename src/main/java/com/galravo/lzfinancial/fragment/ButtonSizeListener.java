package com.galravo.lzfinancial.fragment;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Sizes the service-password button to match the input once that input has been measured, then
 * shows the button.
 */
class ButtonSizeListener implements ViewTreeObserver.OnPreDrawListener
{
	final UploadPictureFragment fragment;
	final Button button;
	boolean drawn;

	ButtonSizeListener(UploadPictureFragment fragment, Button button)
	{
		this.fragment = fragment;
		this.button = button;
	}

	public boolean onPreDraw()
	{
		// Runs before every draw, but the drawn flag limits the resize to the first pass.
		// Repeating setLayoutParams would request a new layout each time.
		if (!drawn)
		{
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
			int height = fragment.passwordInput.getMeasuredHeight();
			layoutParams.leftMargin = 5;
			layoutParams.height = height;
			// The width is twice the input height. For example, a 60 px input gives a 120 by 60
			// button.
			layoutParams.width = (height * 2);
			button.setLayoutParams(layoutParams);
			button.setVisibility(View.VISIBLE);
			drawn = true;
		}
		// Returning true lets the current draw go ahead.
		return true;
	}
}
