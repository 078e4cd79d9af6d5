/*
 * Pre-draw hook that grows a container to fit a TextView's lines. Each line gets the font's
 * ascent-to-descent height plus 30 px, or 20 px in the table's compact mode. The container is only
 * ever made taller, never shorter.
 */
package com.galravo.lzfinancial.widget;

import android.graphics.Paint;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

class ExpandThreeTablePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        final DynamicExpandThreeTable table;
        TextView textView;
        LinearLayout containLayout;

        public ExpandThreeTablePreDrawListener(DynamicExpandThreeTable dynamicExpandThreeTable, TextView contentTextView, LinearLayout containLayout) {
            this.table = dynamicExpandThreeTable;
            this.textView = contentTextView;
            this.containLayout = containLayout;
        }

        @Override
        public boolean onPreDraw() {
            Paint.FontMetrics fm = textView.getPaint().getFontMetrics();
            int textRows = textView.getLineCount();
           
            int addSpaceHeight = 30;
            if (table.compactMode) {
                addSpaceHeight = 20;
            }
            // Example: ascent -22.5 and descent 6.0 in compact mode give 29 + 20 = 49 px per line;
            // 2 lines need 98 px.
            int itemHeight = (int) Math.ceil(fm.descent - fm.ascent) + addSpaceHeight;
            int oldHeight = containLayout.getLayoutParams().height;
            int newHeight = itemHeight * textRows;
           
            // When the current height already fits, nothing is changed, so repeated draws leave
            // the params alone.
            if (oldHeight < newHeight) {
                // The new params use MATCH_PARENT width and replace the old ones entirely, so any
                // margins or weight set earlier are dropped.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.
                        LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, newHeight);
                containLayout.setLayoutParams(layoutParams);
            }
            return true;
        }
    }
