/*
 * Share handler for CustomTitle that passes the title, not the clicked view, to onHeadClickShare
 * when a listener is set.
 */
package com.galravo.lzfinancial.widget;

import android.view.View;

class TitleShareClickListener3 implements View.OnClickListener {
    final CustomTitle title;

    TitleShareClickListener3(CustomTitle customTitle) {
        this.title = customTitle;
    }

    @Override
    public void onClick(View view) {
        if (title.headClickListener != null) {
            title.headClickListener.onHeadClickShare(title);
        }
    }
}
