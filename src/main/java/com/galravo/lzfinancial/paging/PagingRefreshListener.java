/*
 * Drives paging for BlankFragment's pull-to-refresh list. Both callbacks first stamp the
 * last-updated label with the current time. One then resets paging and reloads from the reset
 * pageIndex; the other loads the next page only while productList holds fewer than totalCount
 * items, and otherwise runs a ListLoadTask on the list.
 */
package com.galravo.lzfinancial.paging;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.n;
import com.galravo.lzfinancial.dialog.ListLoadTask;

class PagingRefreshListener implements n {

    final BlankFragment fragment;

    PagingRefreshListener(BlankFragment owner) {
        fragment = owner;
    }

    @Override
    public void a(PullToRefreshBase pulltorefreshbase) {
        String s = DateUtils.formatDateTime(fragment.getActivity(), System.currentTimeMillis(), 0x80011);
        pulltorefreshbase.getLoadingLayoutProxy().setLastUpdatedLabel(s);
        fragment.resetPaging();
        BlankFragment.loadPage(fragment, fragment.pageIndex, 10);
    }

    @Override
    public void b(PullToRefreshBase pulltorefreshbase) {
        String s = DateUtils.formatDateTime(fragment.getActivity(), System.currentTimeMillis(), 0x80011);
        pulltorefreshbase.getLoadingLayoutProxy().setLastUpdatedLabel(s);
        // Example: with 20 items held and a total of 25, pageIndex 2 becomes 3 and loadPage is
        // called with 3 and 10.
        if(fragment.productList.size() >= fragment.totalCount) {
            (new ListLoadTask(fragment.pullRefreshList, fragment.getActivity())).execute(new Void[0]);
        } else {
            fragment.loadingMore = true;
            fragment.pageIndex = 1 + fragment.pageIndex;
            BlankFragment.loadPage(fragment, fragment.pageIndex, 10);
        }
    }
}
