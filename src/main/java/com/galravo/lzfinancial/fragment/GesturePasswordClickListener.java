package com.galravo.lzfinancial.fragment;

import android.view.View;

import com.galravo.lzfinancial.view.LockPattern;

/**
 * "手势密码" button of the diagnostic screen: opens the gesture lock screen.
 */
class GesturePasswordClickListener implements View.OnClickListener {
    final DeviceInfoFragment fragment;

    GesturePasswordClickListener(DeviceInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LockPattern.start(fragment.getActivity());
    }
}
