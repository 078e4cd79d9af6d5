/*
 * Settings handler for CustomTitle that passes the title, not the clicked view, to onHeadClickSet
 * when a listener is set.
 */
package com.galravo.lzfinancial.widget;

import android.view.View;

class TitleSetClickListener2 implements View.OnClickListener {
    final CustomTitle title;

    TitleSetClickListener2(CustomTitle customTitle) {
        this.title = customTitle;
    }

    @Override
    public void onClick(View view) {
        if (title.headClickListener != null) {
            title.headClickListener.onHeadClickSet(title);
        }
    }
}
