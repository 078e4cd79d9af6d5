/*
 * Keeps at most one group open: whenever a group expands, every other group index is collapsed.
 */
package com.galravo.lzfinancial.fragment;

import android.widget.ExpandableListView;

class SingleExpandListener implements ExpandableListView.OnGroupExpandListener {
    final CommonProblemFragment owner;

    SingleExpandListener(CommonProblemFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // The loop runs over groupTitles' size so it covers all groups; collapsing a group already
        // closed has no effect.
        for (int i = 0; i < owner.groupTitles.size(); i++) {
            if (groupPosition != i) {
                owner.listView.collapseGroup(i);
            }
        }
    }
}
