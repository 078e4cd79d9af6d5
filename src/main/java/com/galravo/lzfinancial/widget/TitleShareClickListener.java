/*
 * Share-button handler for CustomTitle that calls onHeadClickShare with the title itself. It does
 * nothing when headClickListener is null.
 */
package com.galravo.lzfinancial.widget;

import android.view.View;

class TitleShareClickListener implements View.OnClickListener {
        final CustomTitle title;

        TitleShareClickListener(CustomTitle customTitle) {
            this.title = customTitle;
        }

        @Override
        public void onClick(View view) {
            if (title.headClickListener != null) {
                title.headClickListener.onHeadClickShare(title);
            }
        }
    }
