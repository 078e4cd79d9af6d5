/*
 * Handles the apply button by running the owner fragment's checks in a fixed order and showing a
 * dialog at the first one that fails; goToApply runs only when every check passes.
 */
package com.galravo.lzfinancial.fragment;

import android.view.View;

import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.dialog.DialogUtil;

class ApplyClickListener implements View.OnClickListener {

    final WantBorrowFragment owner;

    ApplyClickListener(WantBorrowFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // When checkSpecialAmount returns true the click ends here, with no login check and no
        // dialog.
        if (!owner.checkSpecialAmount()) {
            if (!AppSession.loggedIn) {
                owner.openLogin();
            } else {
                if (!owner.isAmountValid()) {
                    DialogUtil.showMessageDialog(owner.getActivity(), "请输入100的整数倍!");
                } else if (!owner.isAmountInRange()) {
                    DialogUtil.showMessageDialog(owner.getActivity(), "输入正确的金额!");
                } else if ("0".equals(owner.term)) {
                    DialogUtil.showMessageDialog(owner.getActivity(), "输入正确的借款期限!");
                } else if (owner.protocolCheckBox.isShown() && !owner.protocolCheckBox.isChecked()) {
                    DialogUtil.showDialog(owner.getActivity(), owner.getString(R.string.agreement),
                            owner.getString(R.string.agreement_not_read));
                } else {
                    owner.goToApply();
                }
            }
        }
    }
}
