/*
 * Rejects an edit that would leave more than the given number of characters after the first '.'.
 */
package com.galravo.lzfinancial.dialog;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 限制小数点后的位数
 */
final class DecimalDigitsFilter implements InputFilter {
    final int digits;

    DecimalDigitsFilter(int digits) {
        this.digits = digits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Rebuilds the text as it would read after the edit. For example, dest "12.3" with "45"
        // typed at the end gives "12.345", which has 3 digits after the dot.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        int dot = result.indexOf('.');
        if (dot >= 0 && result.length() - dot - 1 > digits) {
            // 拒绝这次输入
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
