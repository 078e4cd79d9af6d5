/*
 * Single-method callback that hands the clicked view to its implementer.
 */
package com.galravo.lzfinancial.widget;

import android.view.View;

public interface ClickCallback {
    void onClick(View view);
}
