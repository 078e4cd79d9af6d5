package com.galravo.lzfinancial.fragment;

/**
 * Runs on confirm and deletes by id. imagePaths must line up index for index with imageNames.
 */
class ConfirmDeleteRunnable implements Runnable {
    final DeletePictureLongClickListener listener;

    ConfirmDeleteRunnable(DeletePictureLongClickListener deletePictureLongClickListener) {
        this.listener = deletePictureLongClickListener;
    }

    public void run() {
        this.listener.adapter.fragment.requestUpload(this.listener.adapter.fragment.imagePaths.get(this.listener.position));
    }
}
