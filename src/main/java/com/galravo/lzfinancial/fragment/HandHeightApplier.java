/*
 * On the first pre-draw pass only, sets handImage's layout height to the fragment's backHeight,
 * and always lets drawing continue.
 */
package com.galravo.lzfinancial.fragment;

import android.view.ViewTreeObserver;

class HandHeightApplier implements ViewTreeObserver.OnPreDrawListener {
	boolean done;
	final IdCardFragment fragment;

	HandHeightApplier(IdCardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreDraw() {
		if (!done) {
			fragment.handImage.getLayoutParams().height = fragment.backHeight;
			done = true;
		}

		return true;
	}
}
