/*
 * Receives left and right action clicks from a view, each with the clicked view.
 */
package com.galravo.lzfinancial.widget;

import android.view.View;

public interface ViewActionListener {
    void onLeftAction(View view);
    void onRightAction(View view);
}
