/*
 * Shows the service number in a dialog with an empty title. Choosing 呼叫 runs a DialPhoneRunnable,
 * which reaches the fragment through this listener's package-visible field.
 */
package com.galravo.lzfinancial.fragment;

import android.view.View;

import com.galravo.lzfinancial.dialog.DialogUtil;

class ServicePhoneClickListener implements View.OnClickListener {

    final CustomServiceFragment fragment;
    ServicePhoneClickListener(CustomServiceFragment customServiceFragment) {
        fragment = customServiceFragment;
    }

    @Override
    public void onClick(View v) {
        DialogUtil.showDialog(fragment.getActivity(), "", "400-555-0100", "呼叫", new DialPhoneRunnable(this), "取消", null);
    }

}
