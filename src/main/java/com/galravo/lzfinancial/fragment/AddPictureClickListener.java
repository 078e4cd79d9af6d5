/*
 * Handles a tap on the grid's add-picture cell. While the fragment's selectedCode is not -1, a
 * cell count of 12 captured at bind time shows a limit message, and any other count opens the
 * fragment's photo-source dialog.
 */
package com.galravo.lzfinancial.fragment;

import android.view.View;

import com.galravo.lzfinancial.dialog.DialogUtil;

class AddPictureClickListener implements View.OnClickListener {
    final int itemCount;
    final PictureGridAdapter adapter;

    AddPictureClickListener(PictureGridAdapter pictureGridAdapter, int i) {
        this.adapter = pictureGridAdapter;
        this.itemCount = i;
    }

    public void onClick(View view) {
        if (this.adapter.fragment.selectedCode != -1) {
            // 12 cells are 11 pictures plus the add button
            if (this.itemCount == 12) {
                DialogUtil.showMessageDialog(this.adapter.fragment.getActivity(), "最多上传11张");
            } else {
                this.adapter.fragment.showPhotoSourceDialog();
            }
        }
    }
}
