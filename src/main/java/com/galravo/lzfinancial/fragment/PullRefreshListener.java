/*
 * Pull-to-refresh handler for TableTest2Fragment: it stamps the header with the current
 * abbreviated date and time, records the list's current size in the fragment's lastCount, and then
 * asks the fragment's loader for the credit list again.
 */
package com.galravo.lzfinancial.fragment;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.galravo.lzfinancial.api.ApiRequests;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final TableTest2Fragment fragment;

    PullRefreshListener(TableTest2Fragment tableTest2Fragment) {
        fragment = tableTest2Fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase pullToRefreshBase) {

        String label = DateUtils.formatDateTime(fragment.getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        fragment.lastCount = fragment.dataList.size();

        fragment.requestLoader.request(ApiRequests.allCredit());
    }
}
