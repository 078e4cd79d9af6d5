package com.galravo.lzfinancial.view;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread handler of the feedback screen: any message redraws the conversation list.
 */
class FeedbackHandler extends Handler {
    final UMengFeedback screen;

    FeedbackHandler(UMengFeedback screen) {
        this.screen = screen;
    }

    @Override
    public void handleMessage(Message msg) {
        if (screen.feedbackAdapter != null) {
            screen.feedbackAdapter.notifyDataSetChanged();
        }
    }
}
