/*
 * Collects the title, message and up to two buttons, then builds a new CustomDialog on each
 * create() call, so one builder can produce several dialogs. Each setter returns the builder for
 * chaining.
 */
package com.galravo.lzfinancial.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * CustomDialog 的构造器：标题、消息和确定、取消两个按钮
 */
public class DialogBuilder {
    private final Context context;
    private String title;
    private String message;
    private String positiveText;
    private OnClickListener positiveListener;
    private String negativeText;
    private OnClickListener negativeListener;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setPositiveButton(String text, OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public DialogBuilder setNegativeButton(String text, OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public CustomDialog create() {
        CustomDialog dialog = new CustomDialog(context);
        // The title is only set when one was given.
        if (title != null) {
            dialog.setTitle(title);
        }
        // The message is set on every create, even when it was never given.
        dialog.setMessage(message);
        // A button is added only when its text was set; its listener may be null.
        if (positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
        }
        if (negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
        }
        return dialog;
    }
}
