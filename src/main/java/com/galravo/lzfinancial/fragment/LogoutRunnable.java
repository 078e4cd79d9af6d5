/*
 * Logs the user out: it clears the session, drops InviteFragment's cached share info, starts
 * MainScreen and finishes the current activity. finish comes last because the earlier steps still
 * need the activity.
 */
package com.galravo.lzfinancial.fragment;

import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.view.MainScreen;

class LogoutRunnable implements Runnable {

    private final LogoutClickListener loginListener;

    LogoutRunnable(LogoutClickListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void run() {
        AppSession.clearSession(loginListener.fragment.getActivity());
        InviteFragment.cachedShareInfos = null;
        MainScreen.start(loginListener.fragment.getActivity());
        loginListener.fragment.getActivity().finish();
    }
}
