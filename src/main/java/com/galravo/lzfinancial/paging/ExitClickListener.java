/*
 * Click handler for the submit button of ProductPurchaseFragment. It shows a two-button prompt
 * from DialogUtil. Its confirm runnable calls the fragment's submitPurchase, and its cancel
 * runnable does nothing, so no request is sent until the user confirms.
 */
package com.galravo.lzfinancial.paging;

import android.view.View;

import com.galravo.lzfinancial.dialog.DialogUtil;

class ExitClickListener implements View.OnClickListener {

    final ProductPurchaseFragment owner;

    ExitClickListener(ProductPurchaseFragment fragment) {
        super();
        owner = fragment;
    }

    public void onClick(View v) {
        DialogUtil.showDialog(owner.getActivity(), "提示",
                "您确定要退出吗?", "确定", new ConfirmExitRunnable(this), "取消",
                new CancelExitRunnable(this));
    }
}
