/*
 * Setup screen whose completion and back both lead to the main screen: it opens MainScreen if not
 * already open, closes the settings screen and finishes itself.
 */
package com.galravo.lzfinancial.lockpattern;

import android.os.Bundle;

import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.view.MainScreen;
import com.galravo.lzfinancial.view.SettingViewScreen;

public class MainReturnFragment extends LockPatternSetupFragment implements UnlockCallback {

    public static final int classId = MainReturnFragment.class.hashCode();

    /**
     * Set to true on each return from here; GestureVerifyFragment resets it to false after a
     * correct pattern in the password choice flow.
     */
    public static boolean returnedToMain = false;

    public static MainReturnFragment newInstance() {
        return new MainReturnFragment();
    }

    private void returnToMain() {
        if (!AppUtils.isActivityOpen(MainScreen.class))
            MainScreen.start(getActivity());
        AppUtils.closeActivity(SettingViewScreen.class);
        returnedToMain = true;
        getActivity().finish();
    }

    @Override
    public void onComplete() {
        returnToMain();
    }

    @Override
    public void onBackClick() {
        returnToMain();
    }

    @Override
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        setCallback(this);
    }
}
