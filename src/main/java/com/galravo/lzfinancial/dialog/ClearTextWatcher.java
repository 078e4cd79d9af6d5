/*
 * Serves as both the text watcher and the click listener of one clear icon. Each edit updates the
 * icon's visibility, and a click empties the field, which fires afterTextChanged and hides the
 * icon.
 */
package com.galravo.lzfinancial.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 输入框的清除图标：有内容时显示，点击清空
 */
final class ClearTextWatcher implements TextWatcher, View.OnClickListener {
    final EditText editText;
    final ImageView clearIcon;

    ClearTextWatcher(EditText editText, ImageView clearIcon) {
        this.editText = editText;
        this.clearIcon = clearIcon;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift while
        // typing.
        clearIcon.setVisibility(s != null && s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Clearing goes through the normal text-change path, so the icon hides itself.
        editText.setText("");
    }
}
