/*
 * Handles the tv_dipan link on the setup screen: opens MainScreen unless already open, closes the
 * settings screen, marks the password choice state dirty and finishes the current activity without
 * saving a pattern.
 */
package com.galravo.lzfinancial.lockpattern;

import android.view.View;

import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.fragment.ChoosePasswordFragment;
import com.galravo.lzfinancial.view.MainScreen;
import com.galravo.lzfinancial.view.SettingViewScreen;

class MainScreenClickListener implements android.view.View.OnClickListener {

    final LockPatternSetupFragment fragment;

    MainScreenClickListener(LockPatternSetupFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View view) {
        if (!AppUtils.isActivityOpen(MainScreen.class))
            MainScreen.start(fragment.getActivity());
        AppUtils.closeActivity(SettingViewScreen.class);
        ChoosePasswordFragment.passwordDirty = true;
        fragment.getActivity().finish();
    }
}
