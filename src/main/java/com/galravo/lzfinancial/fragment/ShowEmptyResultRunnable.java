/*
 * Runs when a no-prize draw animation ends: it stops the draw image's drawable, gives the result
 * layout the draw image's width, centres it 30 dp down and shows only the again button.
 */
package com.galravo.lzfinancial.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.galravo.lzfinancial.dialog.AppUtils;

class ShowEmptyResultRunnable implements Runnable {
    final LuckyDrawFragment fragment;

    ShowEmptyResultRunnable(LuckyDrawFragment luckyDrawFragment) {
        fragment = luckyDrawFragment;
    }

    @Override
    public void run() {
        AnimationDrawable animationDrawable = (AnimationDrawable) fragment.drawButton.getBackground();
        animationDrawable.stop();
        // getWidth gives the laid-out width, so the result box matches the draw image; it is 0 if
        // the view has not been laid out yet.
        int width = fragment.drawButton.getWidth();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = AppUtils.dip2px(fragment.getActivity(), 30.0F);
        fragment.resultLayout.setLayoutParams(layoutParams);
        fragment.againButton.setVisibility(View.VISIBLE);
    }
}
