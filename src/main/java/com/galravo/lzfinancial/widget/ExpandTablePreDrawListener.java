/*
 * Pre-draw hook that sizes a container to fit a TextView's wrapped text. Each line gets the font's
 * ascent-to-descent height plus 10 px, and that is multiplied by the line count. When the table's
 * withBottomPadding is set, 10 dp is added.
 */
package com.galravo.lzfinancial.widget;

import android.graphics.Paint;
import android.text.TextPaint;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravo.lzfinancial.dialog.AppUtils;

class ExpandTablePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        final DynamicExpandTable table;
        final TextView contentTextView;
        final LinearLayout containLayout;

        ExpandTablePreDrawListener(DynamicExpandTable dynamicExpandTable, TextView contentTextView, LinearLayout containLayout) {
            this.table = dynamicExpandTable;
            this.contentTextView = contentTextView;
            this.containLayout = containLayout;
        }

        @Override
        public boolean onPreDraw() {
            TextPaint tp = contentTextView.getPaint();
            Paint.FontMetrics fm = tp.getFontMetrics();
            int textRows = contentTextView.getLineCount();
            // Example: ascent -22.5 and descent 6.0 give ceil(28.5) = 29, plus 10 = 39 px per
            // line; 3 lines give 117 px.
            int itemHeight = (int) Math.ceil(fm.descent - fm.ascent) + 10;
            if (table.withBottomPadding) {
                // The height is written into the existing layout params in place; returning true
                // lets the current draw go ahead.
                containLayout.getLayoutParams().height = itemHeight * textRows +
                        AppUtils.dip2px(table.context, 10.0F);
            } else {
                containLayout.getLayoutParams().height = itemHeight * textRows;
            }
            return true;
        }
    }
