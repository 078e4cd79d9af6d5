/*
 * Records frontImage's height into the fragment's frontHeight on the first pre-draw pass only, and
 * always returns true so drawing continues.
 */
package com.galravo.lzfinancial.fragment;

import android.view.ViewTreeObserver;

class FrontHeightListener implements ViewTreeObserver.OnPreDrawListener {
	boolean done;
	final IdCardFragment fragment;

	FrontHeightListener(IdCardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreDraw() {
		if (!done) {
			fragment.frontHeight = fragment.frontImage.getHeight();
			done = true;
		}

		return true;
	}
}
