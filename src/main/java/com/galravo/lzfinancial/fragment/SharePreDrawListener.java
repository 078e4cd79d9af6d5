/*
 * Places ShareFragment's three status icons once, on the first pre-draw pass: at the bottom centre
 * of their frames, with a left margin of half the WechatMoments drawable width minus the status
 * drawable width. Later passes do nothing, and returning true lets every draw proceed.
 */
package com.galravo.lzfinancial.fragment;

import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

class SharePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	boolean laidOut;
	final ShareFragment fragment;

	SharePreDrawListener(ShareFragment shareFragment) {
		fragment = shareFragment;
	}

	@Override
    public boolean onPreDraw() {
		if (!laidOut) {
			int maxCenterMargin = fragment.wechatMomentsIcon.getDrawable().getBounds().width();
			// Example: a 120-pixel share drawable and a 30-pixel status drawable give 120 / 2 - 30
			// = 30. The division is integer division.
			int leftMargin =  maxCenterMargin / 2 - fragment.wechatStatusIcon.getDrawable().getBounds().width();
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			lp.leftMargin = leftMargin;
			// One LayoutParams instance is shared by all three icons, so they get identical
			// placement; each parent must accept FrameLayout.LayoutParams.
			fragment.wechatStatusIcon.setLayoutParams(lp);
			fragment.weiboStatusIcon.setLayoutParams(lp);
			fragment.qzoneStatusIcon.setLayoutParams(lp);
			// Set after placement so the work runs once; the listener itself stays registered.
			laidOut = true;
		}
		return true;
	}
}
