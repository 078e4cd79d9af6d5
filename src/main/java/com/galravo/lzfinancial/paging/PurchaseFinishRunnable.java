/*
 * Runnable that, when run, calls finishPurchase on the confirmation fragment it was built with.
 */
package com.galravo.lzfinancial.paging;

/**
 * 购买成功提示的"确定"：关闭确认页和投资详情页。
 */
class PurchaseFinishRunnable implements Runnable {

    final InvestConfirmFragment owner;

    PurchaseFinishRunnable(InvestConfirmFragment fragment) {
        super();
        owner = fragment;
    }

    public void run() {
        owner.finishPurchase();
    }
}
