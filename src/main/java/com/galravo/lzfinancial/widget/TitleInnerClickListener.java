/*
 * Click handler that hands the click to CustomTitle2.handleTitleAction, which decides what
 * happens.
 */
package com.galravo.lzfinancial.widget;

import android.view.View;

class TitleInnerClickListener implements View.OnClickListener {
        final CustomTitle2 title;

        TitleInnerClickListener(CustomTitle2 customTitle2) {
            this.title = customTitle2;
        }

        @Override
        public void onClick(View v) {
            title.handleTitleAction();
        }
    }
