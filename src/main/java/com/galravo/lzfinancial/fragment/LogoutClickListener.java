/*
 * Handles the login/logout button of CustomServiceFragment. A logged-out user goes straight to the
 * login screen. A logged-in user first confirms in a dialog whose confirm action is a
 * LogoutRunnable built from this listener. The fragment field is package-visible so that
 * LogoutRunnable can reach it.
 */
package com.galravo.lzfinancial.fragment;

import android.view.View;

import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.view.UserLoginScreen;

class LogoutClickListener implements View.OnClickListener {

    final CustomServiceFragment fragment;
    LogoutClickListener(CustomServiceFragment customServiceFragment) {
        fragment = customServiceFragment;
    }

    @Override
    public void onClick(View v) {
        if (!AppSession.loggedIn) {
            UserLoginScreen.startScreen(fragment.getActivity(), CustomServiceFragment.classId);
        } else {
            DialogUtil.showDialog(fragment.getActivity(), "提示", "确定退出登录", "确定", new LogoutRunnable(this), "取消", null);
        }
    }

}
