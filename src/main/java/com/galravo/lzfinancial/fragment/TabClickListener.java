/*
 * Routes clicks on BasicInfoTabFragment's three tab views into its selectedTab index and ignores
 * taps on the tab that is already selected.
 */
package com.galravo.lzfinancial.fragment;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final BasicInfoTabFragment owner;

    TabClickListener (BasicInfoTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        // tab indexes: 0 work, 1 residence, 2 contact
        if (view == owner.workTab) {
            if (owner.selectedTab == 0) return;
            owner.selectedTab = 0;
        } else if (view == owner.residenceTab) {
            if (1 == owner.selectedTab) return;
            owner.selectedTab = 1;
        } else if (view == owner.contactTab) {
            if (2 == owner.selectedTab) return;
            owner.selectedTab = 2;
        }

        // The first click builds the page directly; later clicks let the current page handle the
        // switch through onTabSwitch.
        if (!owner.firstLoad)
            owner.currentTab.onTabSwitch();
        else {
            owner.firstLoad = false;
            owner.selectTab(owner.selectedTab);
        }
    }
}
