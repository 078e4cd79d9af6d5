package qualalio.android.b89.widget;

import android.view.View;

/**
 * Click on one of the bundled pictures. They lead nowhere, so nothing happens.
 */
class FlowPanel2ImageClickListener implements View.OnClickListener {

    final FlowPanelView2 owner;

    FlowPanel2ImageClickListener(FlowPanelView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
