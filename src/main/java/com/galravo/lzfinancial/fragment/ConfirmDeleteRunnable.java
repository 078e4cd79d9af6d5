package com.galravo.lzfinancial.fragment;

/**
 * Runs on confirm and deletes by id. pictureIds must line up index for index with pictureUrls.
 */
class ConfirmDeleteRunnable implements Runnable {
    final DeletePictureLongClickListener listener;

    ConfirmDeleteRunnable(DeletePictureLongClickListener deletePictureLongClickListener) {
        this.listener = deletePictureLongClickListener;
    }

    public void run() {
        this.listener.adapter.fragment.deletePicture(this.listener.adapter.fragment.pictureIds.get(this.listener.position));
    }
}
