/*
 * Back-button handler for CustomTitle that calls onHeadClickBack with the title itself; it does
 * nothing when no listener is set.
 */
package com.galravo.lzfinancial.widget;

import android.view.View;

class TitleBackClickListener implements View.OnClickListener {
    final CustomTitle title;

    TitleBackClickListener(CustomTitle customTitle) {
        this.title = customTitle;
    }

    @Override
    public void onClick(View view) {
        if (title.headClickListener != null) {
            title.headClickListener.onHeadClickBack(title);
        }
    }
}
