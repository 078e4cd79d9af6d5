package com.galravo.lzfinancial.fragment;

import android.content.DialogInterface;

import com.galravo.lzfinancial.dialog.AppUtils;

/**
 * Handles the photo-source dialog; which is the index of the chosen item.
 */
class PhotoSourceClickListener implements DialogInterface.OnClickListener
{
	final UploadPictureFragment fragment;

	PhotoSourceClickListener(UploadPictureFragment fragment)
	{
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		// Ensures the save folder exists before a picture is taken. The returned uri is kept as
		// the fallback used in onActivityResult.
		if (fragment.saveDir == null)
			fragment.saveDir = fragment.getCategoryDir(UploadPictureFragment.category);

		fragment.photoUri = AppUtils.openImageSource(which, fragment);
	}
}
