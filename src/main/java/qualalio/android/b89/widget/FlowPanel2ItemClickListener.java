/*
 * Forwards an AdapterView item click to the owner's onPageSelected with the tapped position; the
 * clicked view and the id are not used.
 */
package qualalio.android.b89.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * Reports a tapped page to the owner.
 */
class FlowPanel2ItemClickListener implements AdapterView.OnItemClickListener {

    final FlowPanelView2 owner;

    FlowPanel2ItemClickListener(FlowPanelView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.onPageSelected(position);
    }
}
