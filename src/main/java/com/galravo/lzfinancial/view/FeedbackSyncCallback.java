package com.galravo.lzfinancial.view;

import com.umeng.fb.f.a_2.Reply;
import com.umeng.fb.f.a_2.SyncListener;

import java.util.List;

/**
 * Called when the feedback conversation has synced: stops the refresh spinner and redraws the list.
 */
class FeedbackSyncCallback implements SyncListener {
    final UMengFeedback screen;

    FeedbackSyncCallback(UMengFeedback screen) {
        this.screen = screen;
    }

    @Override
    public void onSynced(List<Reply> replies) {
        screen.refreshLayout.setRefreshing(false);
        screen.feedbackAdapter.notifyDataSetChanged();
    }
}
