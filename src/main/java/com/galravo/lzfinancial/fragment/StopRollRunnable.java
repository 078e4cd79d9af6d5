/*
 * Fires when the roll animation ends: it hides the roll image and stops its drawable so the next
 * draw can play it again. Only then does it send the draw request, whose reply plays the result
 * animation.
 */
package com.galravo.lzfinancial.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

class StopRollRunnable implements Runnable {
    final LuckyClickListener listener;

    StopRollRunnable(LuckyClickListener clickListener) {
        listener = clickListener;
    }

    @Override
    public void run() {
        listener.fragment.rollView.setVisibility(View.INVISIBLE);
        ((AnimationDrawable) listener.fragment.rollView.getBackground()).stop();
        listener.fragment.requestDraw();
    }
}
