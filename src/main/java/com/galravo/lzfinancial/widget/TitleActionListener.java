/*
 * Receives clicks on a title bar's settings, share and back actions.
 */
package com.galravo.lzfinancial.widget;

import android.view.View;

public interface TitleActionListener {
    void onHeadClickSet(View v);
    void onHeadClickShare(View v);
    void onHeadClickBack(View v);
}
