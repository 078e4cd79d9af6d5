/*
 * The package-private constructor means only code in this package, such as DialogBuilder, creates
 * these dialogs.
 */
package com.galravo.lzfinancial.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 客户端使用的对话框，由 DialogBuilder 创建
 */
public class CustomDialog extends AlertDialog {

    CustomDialog(Context context) {
        super(context);
    }
}
