/*
 * Implements the pull-to-refresh interface n for FortuneInfoFragment. Both methods first put the
 * current date and time on the loading layout's last-updated label. a resets paging and requests
 * page 1. b either requests the next page in append mode or, when products already reach
 * totalCount, runs a ListLoadTask with the list and the activity instead of requesting.
 */
package com.galravo.lzfinancial.fragment;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import com.galravo.lzfinancial.dialog.ListLoadTask;

class FortuneRefreshListener implements com.handmark.pulltorefresh.library.n {
	final FortuneInfoFragment fragment;

	FortuneRefreshListener(FortuneInfoFragment fortuneInfoFragment) {
		fragment = fortuneInfoFragment;
	}

	@Override
    public void a(PullToRefreshBase refreshView) {
        String label = DateUtils.formatDateTime(fragment.getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        fragment.resetPaging();
        fragment.requestProducts();
    }

	@Override
    public void b(PullToRefreshBase refreshView) {
        String label = DateUtils.formatDateTime(fragment.getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Example: with totalCount 23 and 20 products loaded, 20 < 23, so the next page is
        // requested; at 23 or more, no request is made. Before any response totalCount is 0, so no
        // further page is requested.
        if (fragment.products.size() >= fragment.totalCount) {
            new ListLoadTask(fragment.refreshList, fragment.getActivity()).execute();
            return;
        } else {
            // Set before the request so that onResponse appends instead of replacing.
            fragment.loadingMore = true;
            fragment.pageIndex++;
            fragment.requestProducts();
            return;
        }
    }
}
