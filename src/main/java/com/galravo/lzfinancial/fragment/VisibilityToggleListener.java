/*
 * Sets the app-wide debug flag in ApiRequests from a checkbox. Checking sets debugMode and shows
 * the container's child with id 10002. Unchecking clears the flag, hides that child and resets the
 * request host to a fixed value. Checking the box never changes the host.
 */
package com.galravo.lzfinancial.fragment;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.galravo.lzfinancial.api.ApiRequests;

class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {

    private final LinearLayout container;
    private final DeviceInfoFragment fragment;
    
    VisibilityToggleListener(DeviceInfoFragment fragment, LinearLayout container) {
        this.fragment = fragment;
        this.container = container;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ApiRequests.debugMode = isChecked;
        container.findViewById(10002).setVisibility(isChecked ? View.VISIBLE : View.GONE);
        if (!isChecked) {
            ApiRequests.host = "i.lender.example";
        }
    }
}
