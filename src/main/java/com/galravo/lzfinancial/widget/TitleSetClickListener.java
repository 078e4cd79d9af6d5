/*
 * Settings-button handler for CustomTitle that calls onHeadClickSet with the title as argument. It
 * skips the call when no headClickListener is set.
 */
package com.galravo.lzfinancial.widget;

import android.view.View;

class TitleSetClickListener implements View.OnClickListener {
        final CustomTitle title;

        TitleSetClickListener(CustomTitle customTitle) {
            this.title = customTitle;
        }

        @Override
        public void onClick(View view) {
            if (title.headClickListener != null) {
                title.headClickListener.onHeadClickSet(title);
            }
        }
    }
