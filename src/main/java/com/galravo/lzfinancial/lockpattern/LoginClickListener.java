/*
 * Click handler that sends any click on its view to the verify fragment's startLogin, which clears
 * the session and opens login.
 */
package com.galravo.lzfinancial.lockpattern;

import android.view.View;

class LoginClickListener implements android.view.View.OnClickListener {

    final GestureVerifyFragment fragment;

    LoginClickListener(GestureVerifyFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View view) {
        fragment.startLogin();
    }

}
