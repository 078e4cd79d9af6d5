/*
 * Stand-in for the pull-to-refresh library's scroll view (com.handmark.pulltorefresh.library
 * .PullToRefreshScrollView): a PullToRefreshBase around a ScrollView. The child declared inside it
 * in a layout goes into the ScrollView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }
}
