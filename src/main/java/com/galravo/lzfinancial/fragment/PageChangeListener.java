package com.galravo.lzfinancial.fragment;

/**
 * Told by TabContentFragment when the shown tab changes.
 */
public interface PageChangeListener {
    void onPageSelected(int position);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
