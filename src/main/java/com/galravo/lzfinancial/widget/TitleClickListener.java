/*
 * Click handler that hands the click to CustomTitle.handleTitleClick, which decides what happens.
 */
package com.galravo.lzfinancial.widget;

import android.view.View;

class TitleClickListener implements View.OnClickListener {
        final CustomTitle title;

        TitleClickListener(CustomTitle customTitle) {
            this.title = customTitle;
        }

        @Override
        public void onClick(View v) {
            title.handleTitleClick();
        }
    }
