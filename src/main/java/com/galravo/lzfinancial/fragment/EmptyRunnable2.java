/*
 * Completion callback that does nothing, passed to playAnimation for the draw button's first
 * animation when the view is created.
 */
package com.galravo.lzfinancial.fragment;

class EmptyRunnable2 implements Runnable {
    final LuckyDrawFragment fragment;

    EmptyRunnable2(LuckyDrawFragment luckyDrawFragment) {
        fragment = luckyDrawFragment;
    }

    @Override
    public void run() {
    }
}
