/*
 * An expandable list that measures to the full height of its visible groups and children, so it
 * can sit inside a scrolling parent without its own scrolling.
 */
package com.galravo.lzfinancial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class YzExpandableListView extends ExpandableListView {

    public YzExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不受限，显示全部内容
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
            // The size is the largest a MeasureSpec can hold; with AT_MOST, the list grows to its
            // content height.
            super.onMeasure(widthMeasureSpec, expandSpec);
    }
  
	
}
