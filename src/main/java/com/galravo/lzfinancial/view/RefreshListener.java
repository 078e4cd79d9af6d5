package com.galravo.lzfinancial.view;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull to refresh on the feedback list: syncs the conversation again.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final UMengFeedback screen;

    RefreshListener(UMengFeedback screen) {
        this.screen = screen;
    }

    @Override
    public void onRefresh() {
        screen.refreshList();
    }
}
