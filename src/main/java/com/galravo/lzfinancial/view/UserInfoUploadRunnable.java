package com.galravo.lzfinancial.view;

/**
 * Runs off the UI thread: syncs the feedback agent, which sends the user info stored just before.
 */
class UserInfoUploadRunnable implements Runnable {
    final UMengFeedback screen;

    UserInfoUploadRunnable(UMengFeedback screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.feedbackAgent.d();
    }
}
