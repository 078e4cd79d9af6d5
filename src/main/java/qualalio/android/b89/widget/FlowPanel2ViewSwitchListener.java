/*
 * Forwards each ViewFlow switch to the owner's onPageChanged, passing only the new position; the
 * switched-to view is dropped.
 */
package qualalio.android.b89.widget;

import android.view.View;

import qualalio.android.b89.widget.adv.ViewFlow;

/**
 * Reports each page switch to the owner.
 */
class FlowPanel2ViewSwitchListener implements ViewFlow.ViewSwitchListener {

    final FlowPanelView2 owner;

    FlowPanel2ViewSwitchListener(FlowPanelView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onSwitched(View view, int position) {
        owner.onPageChanged(position);
    }
}
