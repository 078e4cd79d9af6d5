/*
 * Sizes the home fragment's loan list once per data refresh so that it fills the space from its
 * top edge to the bottom of the fragment's view. The height is at least the measured height of
 * three rows. HomeFragment.listSized gates the work: this listener sets it after applying a
 * height, and refreshNotice clears it so the next layout pass measures again.
 */
package com.galravo.lzfinancial.fragment;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HomeFragment owner;

    GlobalLayoutListener(HomeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Global layout fires on every layout pass, so the flag stops a resize from looping back
        // into another resize.
        if (!owner.listSized) {
            try {
                Rect listRect = new Rect();
                Rect viewRect = new Rect();
                owner.listView.getGlobalVisibleRect(listRect);
                // With no fragment view, viewRect stays all zero and reqHeight turns negative, so
                // the three-row height decides alone.
                if (owner.getView() != null) {
                    owner.getView().getGlobalVisibleRect(viewRect);
                }

                DisplayMetrics metrics = owner.getResources().getDisplayMetrics();

                int reqHeight = viewRect.bottom - listRect.top;
                // Worked example: density 1.5, view bottom 1200 and list top 800 give 400 +
                // (int)(37 * 1.5) = 400 + 55 = 455.
                if (metrics.density < 2.0) {
                    reqHeight = (viewRect.bottom - listRect.top)
                            + (int) (37 * metrics.density);
                }else if (metrics.density >= 2.0) {
                    reqHeight = (viewRect.bottom - listRect.top);
                } else if (metrics.heightPixels == 1824 && metrics.widthPixels == 1200) {
                    reqHeight += 10;
                }

                ListAdapter adapter = owner.listView.getAdapter();
                if (adapter != null) {
                    int total = 0;
                    // measure the first three rows
                    for (int i = 0; i < 3; ++i) {
                        View listItem = adapter.getView(i, null, owner.listView);
                        listItem.measure(0, 0);
                        total += listItem.getMeasuredHeight();
                    }

                    // Two dividers sit between three rows; for example, rows of 60 with a divider
                    // of 2 give 184, and the larger of 184 and 455 wins.
                    total += owner.listView.getDividerHeight() * 2;
                    total = total > reqHeight ? total : reqHeight;
                    if (total <= 0) {
                        owner.listSized = false;
                    } else {
                        owner.listView.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, total));
                        owner.listSized = true;
                    }
                }
            } catch (Exception e) {

            }
        }
    }
}
