/*
 * Runs as the button action of the dialog shown after a successful early-exit reply. It finishes
 * the hosting activity, then records InvestDetailFragment's class id through
 * AppUtils.recordFragment.
 */
package com.galravo.lzfinancial.paging;

import com.galravo.lzfinancial.dialog.AppUtils;

class FinishActivityRunnable implements Runnable {

    final ProductPurchaseFragment owner;

    FinishActivityRunnable(ProductPurchaseFragment fragment) {
        super();
        owner = fragment;
    }

    // 返回产品投资详情
    public void run() {
        this.owner.getActivity().finish();
        AppUtils.recordFragment(InvestDetailFragment.CLASS_ID);
    }
}
