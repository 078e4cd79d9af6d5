/*
 * Keeps the main screen's bottom menu in step with the selected page and hides the title bar on
 * each page change; scrolling is ignored.
 */
package com.galravo.lzfinancial.view;

import android.view.View;

import com.galravo.lzfinancial.fragment.PageChangeListener;

class MainScreenPageListener implements PageChangeListener {
    final MainScreen screen;

    MainScreenPageListener(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onPageSelected(int position) {
        screen.bottomMenu.select(position);
        screen.titleBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
