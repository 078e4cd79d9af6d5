/*
 * Opens the tapped picture in PictureScreen, using the path captured when the cell was bound. This
 * happens only while the fragment's selectedCode is not -1; otherwise the tap does nothing.
 */
package com.galravo.lzfinancial.fragment;

import android.view.View;

import com.galravo.lzfinancial.view.PictureScreen;

class OpenPictureClickListener implements View.OnClickListener {
    final String picturePath;
    final PictureGridAdapter adapter;

    OpenPictureClickListener(PictureGridAdapter pictureGridAdapter, String str) {
        this.adapter = pictureGridAdapter;
        this.picturePath = str;
    }

    public void onClick(View view) {
        if (this.adapter.fragment.selectedCode != -1) {
            PictureScreen.start(this.adapter.fragment.getActivity(), this.picturePath);
        }
    }
}
