/*
 * Runnable whose run does nothing; it only keeps a reference to the investment detail fragment it
 * was built for.
 */
package com.galravo.lzfinancial.paging;

/**
 * 余额不足对话框的"取消"：不做任何事，停留在投资详情页。
 */
class NoOpRunnable implements Runnable {

    final InvestDetailFragment owner;

    NoOpRunnable(InvestDetailFragment fragment) {
        super();
        owner = fragment;
    }

    public void run() {
        // 取消时无需处理
    }
}
