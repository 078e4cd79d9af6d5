/*
 * When one of the three photo slots is tapped, it records which slot is being filled and that
 * slot's target path. It then shows a list dialog of image sources, and the choice is handled by
 * PhotoChoiceListener.
 */
package com.galravo.lzfinancial.fragment;

import android.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.dialog.FileUtils;

import java.io.File;

class PhotoClickListener implements View.OnClickListener {
	final IdCardFragment fragment;

	PhotoClickListener(IdCardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		String photoDir = FileUtils.getRootPath();
		if (v == fragment.frontImage) {
			// The literals 0, 1 and 2 must match IdCardFragment's frontIndex, backIndex and
			// handIndex. A click on any other view keeps the previous index.
			IdCardFragment.currentPhotoIndex = 0;
			fragment.currentPath = IdCardFragment.photoDir + File.separator + IdCardFragment.photoNames[0] + ".jpg";
		} else if (v == fragment.backImage) {
			IdCardFragment.currentPhotoIndex = 1;
			fragment.currentPath = IdCardFragment.photoDir + File.separator + IdCardFragment.photoNames[1] + ".jpg";
		} else if (v == fragment.handFrame) {
			IdCardFragment.currentPhotoIndex = 2;
			fragment.currentPath = IdCardFragment.photoDir + File.separator + IdCardFragment.photoNames[2] + ".jpg";
		}

		AlertDialog dialog = DialogUtil.createListDialog(fragment.getActivity(), "请选择照片", fragment.getResources().getStringArray(R.array.cameras_select), new PhotoChoiceListener(PhotoClickListener.this));
		dialog.show();
		DisplayMetrics metrics = new DisplayMetrics();
		fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		// The dialog is narrowed to 60% of the screen width after it is shown. For example, 1080
		// px gives (int) 648.0 = 648 px.
		layoutParams.width = (int) (metrics.widthPixels * 0.6);
		dialogWindow.setAttributes(layoutParams);
	}
}
