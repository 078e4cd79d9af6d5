package com.galravo.lzfinancial.view;

import android.text.TextUtils;
import android.view.View;

import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.session.AppSession;

/**
 * Send button of the feedback screen. The text joins the feedback conversation and, when logged
 * in, is also posted to the app's own feedback API.
 */
class SendClickListener implements View.OnClickListener {
    final UMengFeedback screen;

    SendClickListener(UMengFeedback screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        String content = screen.contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            DialogUtil.showToast(screen, "请输入反馈内容");
            return;
        }
        screen.contentInput.setText("");
        screen.feedbackSync.addUserReply(content);
        // requestFeedback needs AppSession.userInfo, which is only set while logged in.
        if (AppSession.loggedIn) {
            screen.requestFeedback(content);
        }
        screen.refreshList();
    }
}
