/*
 * Stand-in for the pull-to-refresh library's list (com.handmark.pulltorefresh.library
 * .PullToRefreshListView): a PullToRefreshBase around a ListView. As in the library, the ListView
 * holds an empty, unselectable header row, so the adapter's rows start at list position 1.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context);
        list.addHeaderView(new FrameLayout(context), null, false);
        return list;
    }
}
