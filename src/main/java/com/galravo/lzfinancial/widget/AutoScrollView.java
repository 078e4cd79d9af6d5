/*
 * A ScrollView that posts an AutoScrollTask on its own Handler pauseDuration milliseconds after
 * construction. The task drives the scrolling by reading and updating this view's package-level
 * fields.
 */
package com.galravo.lzfinancial.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 自动向下滚动的 ScrollView，滚到底后停一会儿再回到顶部（见 AutoScrollTask）。
 */
public class AutoScrollView extends ScrollView {

	/** 以下字段由 AutoScrollTask 读写 */
	boolean isAutoScroll = true;
	int lastScrollY = -1;
	int scrollStep;
	/** 到底后的停顿（毫秒） */
	long pauseDuration = 2000;
	/** 每滚动 1px 的间隔（毫秒） */
	long scrollInterval = 50;
	Handler handler = new Handler();

	public AutoScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler.postDelayed(new AutoScrollTask(this), pauseDuration);
	}

}
