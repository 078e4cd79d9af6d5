/*
 * Click handler for one share grid cell; it forwards the cell's label to dispatchShare, which
 * picks the platform by matching that label.
 */
package com.galravo.lzfinancial.widget;

import android.view.View;

class ShareItemClickListener implements View.OnClickListener {
    final ShareGridAdapter adapter;
    final String label;

    ShareItemClickListener(ShareGridAdapter shareGridAdapter, String label) {
        this.adapter = shareGridAdapter;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        adapter.popup.dispatchShare(label);
    }
}
