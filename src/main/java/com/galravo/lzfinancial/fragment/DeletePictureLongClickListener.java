/*
 * Handles a long press on a picture cell. If the fragment's selectedCode is -1 it returns false,
 * so the press is not consumed. Otherwise it shows a confirm dialog whose OK action,
 * ConfirmDeleteRunnable, gets this listener and its bound position.
 */
package com.galravo.lzfinancial.fragment;

import android.view.View;

import com.galravo.lzfinancial.dialog.DialogUtil;

class DeletePictureLongClickListener implements View.OnLongClickListener {
    final int position;
    final PictureGridAdapter adapter;

    DeletePictureLongClickListener(PictureGridAdapter pictureGridAdapter, int i) {
        this.adapter = pictureGridAdapter;
        this.position = i;
    }

    public boolean onLongClick(View view) {
        if (this.adapter.fragment.selectedCode == -1) {
            return false;
        }
        DialogUtil.showDialog(this.adapter.fragment.getActivity(), "提示", "确定删除这张图片?", "确定", new ConfirmDeleteRunnable(this), "取消", null);
        return true;
    }
}
