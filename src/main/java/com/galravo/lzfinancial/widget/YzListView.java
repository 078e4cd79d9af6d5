/*
 * A list that measures to the height of all its items instead of scrolling within a fixed height,
 * so it can be nested in a scrolling parent.
 */
package com.galravo.lzfinancial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class YzListView extends ListView {

    public YzListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不受限，显示全部内容
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
            // AT_MOST with the largest size a MeasureSpec can carry lets the list take all the
            // height its rows need.
            super.onMeasure(widthMeasureSpec, expandSpec);
    }
  
	
}
