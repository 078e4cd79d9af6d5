/*
 * Adapter from the title bar's TitleActionListener interface to MainScreen: each of the three
 * callbacks passes its view straight to the MainScreen method with the same name.
 */
package com.galravo.lzfinancial.view;

import android.view.View;

import com.galravo.lzfinancial.widget.TitleActionListener;

/**
 * Forwards the main screen's title bar buttons to MainScreen.
 */
class MainTitleClickListener implements TitleActionListener {
    final MainScreen screen;

    MainTitleClickListener(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onHeadClickSet(View v) {
        screen.onHeadClickSet(v);
    }

    @Override
    public void onHeadClickShare(View v) {
        screen.onHeadClickShare(v);
    }

    @Override
    public void onHeadClickBack(View v) {
        screen.onHeadClickBack(v);
    }
}
