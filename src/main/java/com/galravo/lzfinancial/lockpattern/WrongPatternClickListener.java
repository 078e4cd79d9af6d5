/*
 * Click handler that treats any click on its view as a wrong pattern attempt on the owning verify
 * fragment.
 */
package com.galravo.lzfinancial.lockpattern;

import android.view.View;

class WrongPatternClickListener implements android.view.View.OnClickListener {

    final LockPatternFragment fragment;

    WrongPatternClickListener(LockPatternFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View view) {
        fragment.onPatternWrong();
    }
}
