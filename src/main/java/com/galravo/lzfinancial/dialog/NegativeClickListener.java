/*
 * Handles a dialog's negative button: it dismisses the dialog first, then runs the stored action
 * if one was given; a null action only dismisses.
 */
package com.galravo.lzfinancial.dialog;

import android.content.DialogInterface;

/**
 * 取消按钮点击事件
 *
 */

final class NegativeClickListener implements DialogInterface.OnClickListener {
    final Runnable action;

    NegativeClickListener(Runnable action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (action != null) {
            action.run();
        }
    }

}
