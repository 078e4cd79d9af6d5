/*
 * Records the height of the fragment's handFrame into backHeight on the first pre-draw pass only,
 * and always lets drawing continue.
 */
package com.galravo.lzfinancial.fragment;

import android.view.ViewTreeObserver;

class BackHeightListener implements ViewTreeObserver.OnPreDrawListener {
	boolean done;
	final IdCardFragment fragment;

	BackHeightListener(IdCardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreDraw() {
		if (!done) {
			fragment.backHeight = fragment.handFrame.getHeight();
			done = true;
		}

		return true;
	}
}
