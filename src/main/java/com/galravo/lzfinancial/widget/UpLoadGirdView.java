/*
 * A grid that measures itself to the full height of all its rows instead of scrolling, so it can
 * sit inside a scrolling parent.
 */
package com.galravo.lzfinancial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class UpLoadGirdView extends GridView {

	public UpLoadGirdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // 高度不受限，显示全部内容
	    int expandSpec = MeasureSpec.makeMeasureSpec(
	            Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
	        // Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec, whose top two
	        // bits hold the mode. With AT_MOST, the grid takes as much height as its rows need.
	        super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
}
