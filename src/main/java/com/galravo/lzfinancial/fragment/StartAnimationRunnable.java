/*
 * Starts the given frame animation when run; playAnimation posts it to the image view's queue, and
 * the completion delay is counted from that post.
 */
package com.galravo.lzfinancial.fragment;

import android.graphics.drawable.AnimationDrawable;

class StartAnimationRunnable implements Runnable {
    final AnimationDrawable animation;
    final LuckyDrawFragment owner;

    StartAnimationRunnable(LuckyDrawFragment luckyDrawFragment, AnimationDrawable animationDrawable) {
        owner = luckyDrawFragment;
        animation = animationDrawable;
    }

    @Override
    public void run() {
        animation.start();
    }
}
