/*
 * Handles a dialog's positive button: it dismisses the dialog first, then runs the stored action
 * if one was given; a null action only dismisses.
 */
package com.galravo.lzfinancial.dialog;

import android.content.DialogInterface;

/**
 * 确定按钮点击事件
 *
 */

final class PositiveClickListener implements DialogInterface.OnClickListener {
    final Runnable action;

    PositiveClickListener(Runnable action) {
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
