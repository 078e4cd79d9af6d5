/*
 * Clickable text span on the borrow screen that sends a logged-out user to login and a logged-in
 * user to the main screen showing personal info.
 */
package com.galravo.lzfinancial.fragment;

import android.text.style.ClickableSpan;
import android.view.View;

import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.view.MainScreen;

class AgreementSpan extends ClickableSpan {

    final WantBorrowFragment owner;

    AgreementSpan(WantBorrowFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View widget) {
        if (!AppSession.loggedIn) {
            owner.openLogin();
        } else {
            MainScreen.startWithContent(owner.getActivity(), PersonalInfoFragment.fragmentId);
            // Finishing after the start takes this activity off the back stack.
            owner.getActivity().finish();
        }
    }
}
