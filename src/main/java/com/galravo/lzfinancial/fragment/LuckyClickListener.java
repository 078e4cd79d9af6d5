/*
 * Handles the draw, again and exchange buttons of the lucky-draw screen by comparing the clicked
 * view with the fragment's fields. Draw plays the roll animation, and StopRollRunnable sends the
 * draw request when that animation ends. Again re-enables the draw image, resets it and hides the
 * result buttons. Exchange opens another screen.
 */
package com.galravo.lzfinancial.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.View.OnClickListener;

import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.view.YZContentScreen;

class LuckyClickListener implements OnClickListener {

    LuckyClickListener(LuckyDrawFragment luckyDrawFragment) {

        fragment = luckyDrawFragment;
    }

    final LuckyDrawFragment fragment;

    @Override
    public void onClick(View view) {

        if (view == fragment.drawButton) {

            // chanceCount is text set from server replies; only the exact string "0" blocks
            // drawing and offers to open the share screen.
            if ("0".equals(fragment.chanceCount)) {

                DialogUtil.showDialog(fragment.getActivity(), "提示", "您没有抽奖机会,分享获取吧!", "确定", new OpenActivityRunnable(this), "取消", new CancelRunnable(this));

            } else {

                // Disabling the image stops a second draw while the roll and its request are in
                // progress; the again button is what enables it again.
                fragment.drawButton.setEnabled(false);

                fragment.rollView.setVisibility(View.VISIBLE);

                // playAnimation ignores a drawable that is already running, so a leftover run is
                // stopped first to let the roll start.
                if (((AnimationDrawable) fragment.rollView.getBackground()).isRunning()) {

                    ((AnimationDrawable) fragment.rollView.getBackground()).stop();
                }

                fragment.playAnimation(fragment.rollView, new StopRollRunnable(this));
            }

        } else if (view == fragment.againButton) {

            fragment.drawButton.setEnabled(true);

            fragment.drawButton.setBackgroundResource(R.drawable.lucky_draw_anim_0);

            fragment.againButton.setVisibility(View.GONE);

            fragment.exchangeButton.setVisibility(View.GONE);

            // Plays the reset frame sequence; its completion runnable does nothing.
            fragment.playAnimation(fragment.drawButton, new ResetEndRunnable(this));

        } else if (view == fragment.exchangeButton) {

            YZContentScreen.launch(fragment.getActivity(), RedPackageFragment.ID);
        }
    }
}
