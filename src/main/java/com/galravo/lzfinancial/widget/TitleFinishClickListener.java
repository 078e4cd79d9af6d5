/*
 * Click handler that finishes the Activity hosting CustomTitle2. The title's context must be an
 * Activity, or the cast throws ClassCastException.
 */
package com.galravo.lzfinancial.widget;

import android.app.Activity;
import android.view.View;

class TitleFinishClickListener implements View.OnClickListener {
        final CustomTitle2 title;

        TitleFinishClickListener(CustomTitle2 customTitle2) {
            this.title = customTitle2;
        }

        @Override
        public void onClick(View v) {
            ((Activity) title.getContext()).finish();
        }
    }
