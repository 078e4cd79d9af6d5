/*
 * Runs when a prize animation ends and places the result layout under the draw image. bigPrize,
 * set by the fragment before the animation, decides between two layouts: a box centred 30 dp down
 * with only the again button, or a horizontally centred box 80 dp down that also shows the
 * exchange button.
 */
package com.galravo.lzfinancial.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.galravo.lzfinancial.dialog.AppUtils;

class ShowResultRunnable implements Runnable {
    final LuckyDrawFragment fragment;

    ShowResultRunnable(LuckyDrawFragment luckyDrawFragment) {
        fragment = luckyDrawFragment;
    }

    @Override
    public void run() {
        AnimationDrawable animationDrawable = (AnimationDrawable) fragment.drawButton.getBackground();
        // Stopping clears the running state that playAnimation checks, so the next animation on
        // this image can start.
        animationDrawable.stop();
        int width = fragment.drawButton.getWidth();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        int margin = 0;
        if (fragment.bigPrize) {
            layoutParams.gravity = Gravity.CENTER;
            margin = AppUtils.dip2px(fragment.getActivity(), 30.0F);
        } else {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            margin = AppUtils.dip2px(fragment.getActivity(), 80.0F);
            fragment.exchangeButton.setVisibility(View.VISIBLE);
        }
        layoutParams.topMargin = margin;
        fragment.resultLayout.setLayoutParams(layoutParams);
        fragment.againButton.setVisibility(View.VISIBLE);
    }
}
