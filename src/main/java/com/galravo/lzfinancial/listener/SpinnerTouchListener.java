/*
 * Hides the soft keyboard whenever the given spinner is touched, using the spinner's window token,
 * and then lets the touch continue unhandled.
 */
package com.galravo.lzfinancial.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Spinner;

/**
 * 点击下拉框时先收起软键盘（金额输入框在下拉框上方），下拉框照常打开
 */
public class SpinnerTouchListener implements View.OnTouchListener {
    private final Context context;
    private final Spinner spinner;

    public SpinnerTouchListener(Context context, Spinner spinner) {
        this.context = context;
        this.spinner = spinner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The input method service is looked up again for every touch event, and a null service is
        // skipped.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(spinner.getWindowToken(), 0);
        }
        // Returning false leaves the event unconsumed, so the Spinner still receives it and opens
        // its dropdown.
        return false;
    }
}
