/*
 * Single-method callback that receives the view that was clicked.
 */
package com.galravo.lzfinancial.widget;

import android.view.View;

public interface ViewCallback {
    void onViewClick(View v);
}
