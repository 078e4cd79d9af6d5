/*
 * Shows toasts and modal dialogs. Every showDialog and message helper forwards to
 * showCustomDialog, which fills a DialogBuilder and shows the resulting CustomDialog. The helpers
 * skip empty messages and fill in empty titles and button labels. Each button's Runnable is
 * wrapped in a listener that dismisses the dialog before running it. createListDialog works apart
 * from this path and returns a plain AlertDialog that is not yet shown.
 */
package com.galravo.lzfinancial.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 客户端弹出式的对话框和提示
 *
 */
public class DialogUtil {

    public static void showToast(Context context, String string) {
        Toast.makeText(context, string, 300).show();
    }

    public static void showDialog(Context context, String title, String string) {
        // A null or empty message shows nothing; the empty strings and null actions passed on mean
        // no title, no negative button and the default positive label.
        if (!TextUtils.isEmpty(string))
            showCustomDialog(context, title, string, "", null, "", null);
    }

    public static void showDialog(Context context, String string, String positiveButton, Runnable positiveAction) {
        if (!TextUtils.isEmpty(string))
            showCustomDialog(context, "", string, positiveButton, positiveAction, "", null);
    }

    public static void showDialog(Context context, String title, String message, String positiveButton, Runnable positiveAction) {
        if (!TextUtils.isEmpty(message))
            showCustomDialog(context, title, message, positiveButton, positiveAction, "", null);
    }

    public static void showDialog(Context context, String title, String message, String positiveButton, Runnable positiveAction, String negativeButton, Runnable negativeAction) {
        if (!TextUtils.isEmpty(message))
            showCustomDialog(context, title, message, positiveButton, positiveAction, negativeButton, negativeAction);
    }

    /**
     * Builds and shows the dialog in one step and returns it already on screen, so callers can
     * keep it and dismiss it later.
     */
    public static CustomDialog showCustomDialog(Context context, String title, String message, String positiveButton, Runnable positiveAction, String negativeButton, Runnable negativeAction) {
        DialogBuilder mCustomDialog = new DialogBuilder(context);
        mCustomDialog.setMessage(message);

        // An empty title is simply not set, which is how the title-less overloads avoid a blank
        // header.
        if (!TextUtils.isEmpty(title)) {
            mCustomDialog.setTitle(title);
        }

        if (TextUtils.isEmpty(positiveButton)) {
            // With this fallback label every dialog from here has a positive button, even with a
            // null positiveAction, which then only dismisses.
            positiveButton = "确定";
        }
        mCustomDialog.setPositiveButton(positiveButton, new PositiveClickListener(positiveAction));

        // A negative button appears only with a non-empty label, so a negativeAction passed with
        // an empty label is never used.
        if (!TextUtils.isEmpty(negativeButton)) {
            mCustomDialog.setNegativeButton(negativeButton, new NegativeClickListener(negativeAction));
        }
        CustomDialog dialog = mCustomDialog.create();
        dialog.show();
        return dialog;
    }


    public static void showMessageDialog(Context context, String msgStr) {
        if (!TextUtils.isEmpty(msgStr))
            showCustomDialog(context, "", msgStr, "", null, "", null);
    }

    /**
     * 显示消息对话框，并返回一个已显示在屏幕上的对话框的实例，如果消息为空则返回null
     */
    public static CustomDialog showMessageDialogForResult(Context context, String msgStr) {
        if (TextUtils.isEmpty(msgStr))
            return null;
        else
            return showCustomDialog(context, "", msgStr, "", null, "", null);
    }

    /**
     * 创建列表对话框，不显示；调用者 show() 后再调整大小
     */
    public static AlertDialog createListDialog(Context context, String title, String[] items, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context).setTitle(title).setItems(items, listener).create();
    }
}
