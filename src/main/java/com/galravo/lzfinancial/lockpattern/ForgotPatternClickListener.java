/*
 * Click handler that forwards any click on its view to the owning verify fragment's
 * forgotten-pattern action.
 */
package com.galravo.lzfinancial.lockpattern;

import android.view.View;

class ForgotPatternClickListener implements android.view.View.OnClickListener {

    final LockPatternFragment fragment;

    ForgotPatternClickListener(LockPatternFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View view) {
        fragment.onForgotPattern();
    }
}
