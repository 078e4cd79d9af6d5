/*
 * A Runnable whose run does nothing; ExitClickListener passes it as the cancel action of its exit
 * confirmation dialog.
 */
package com.galravo.lzfinancial.paging;

class CancelExitRunnable implements Runnable {

    final ExitClickListener owner;

    CancelExitRunnable(ExitClickListener listener) {
        super();
        owner = listener;
    }

    public void run() {
        // 取消时无需处理
    }
}
