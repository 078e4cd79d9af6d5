/*
 * Handles the choice in the image source dialog. It passes the chosen item index to
 * AppUtils.openImageSource and stores the returned Uri as the fragment's cameraUri.
 */
package com.galravo.lzfinancial.fragment;

import android.content.DialogInterface;

import com.galravo.lzfinancial.dialog.AppUtils;

class PhotoChoiceListener implements DialogInterface.OnClickListener {
	final PhotoClickListener parent;

	PhotoChoiceListener(PhotoClickListener photoClickListener) {
		parent = photoClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.fragment.cameraUri = AppUtils.openImageSource(which, parent.fragment);
	}
}
