/*
 * Confirm action of the login-required prompt; it opens the login screen and passes
 * CustomServiceFragment.classId.
 */
package com.galravo.lzfinancial.fragment;

import com.galravo.lzfinancial.view.UserLoginScreen;

class LoginRunnable implements Runnable {

    private final CustomServiceFragment fragment;
    LoginRunnable(CustomServiceFragment customServiceFragment) {
        fragment = customServiceFragment;
    }

    @Override
    public void run() {
        UserLoginScreen.startScreen(fragment.getActivity(), CustomServiceFragment.classId);
    }
}
