package com.galravo.lzfinancial.fragment;

import android.view.View;

/**
 * Tab click of FortuneInfoFragment: tabOne is "1", tabTwo "0" and the third tab "2". The list
 * restarts from page 1 of the chosen tab.
 */
class FortuneTabClickListener implements View.OnClickListener {
    final FortuneInfoFragment fragment;

    FortuneTabClickListener(FortuneInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v == fragment.tabOne) {
            fragment.fortuneType = "1";
        } else if (v == fragment.tabTwo) {
            fragment.fortuneType = "0";
        } else {
            fragment.fortuneType = "2";
        }
        fragment.resetPaging();
        fragment.selectTab(fragment.fortuneType);
        fragment.requestProducts();
    }
}
