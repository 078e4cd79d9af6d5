/*
 * Pull-to-refresh callbacks for TransactionRecordsFragment. a() stamps the update time and reloads
 * from page 1. b() stamps the time and then either requests the next page or, when records.size()
 * has reached totalCount, only runs ListLoadTask.
 */
package com.galravo.lzfinancial.fragment;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.n;
import com.galravo.lzfinancial.dialog.ListLoadTask;

class RecordsRefreshListener
  implements n
{
  final TransactionRecordsFragment owner;

  RecordsRefreshListener(TransactionRecordsFragment paramTransactionRecordsFragment)
  {
    this.owner = paramTransactionRecordsFragment;
  }

  @Override
  public void a(PullToRefreshBase paramPullToRefreshBase)
  {
    String str = DateUtils.formatDateTime(this.owner.getActivity(), System.currentTimeMillis(), 524305);
    paramPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(str);
    // resetPaging must come before requestRecords so the URL is built with pageIndex 1 and the
    // reply replaces the list rather than appending.
    this.owner.resetPaging();
    this.owner.requestRecords();
  }

  @Override
  public void b(PullToRefreshBase paramPullToRefreshBase)
  {
    String str = DateUtils.formatDateTime(this.owner.getActivity(), System.currentTimeMillis(), 524305);
    paramPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(str);
    // everything is loaded already: only end the refresh
    if (this.owner.records.size() >= this.owner.totalCount)
    {
      new ListLoadTask(this.owner.pullList, this.owner.getActivity()).execute(new Void[0]);
    }
    else
    {
      // loadingMore makes onResponse append rather than replace; example: totalCount 25 with 20
      // records held moves pageIndex from 2 to 3, fetching the last 5.
      this.owner.loadingMore = true;
      TransactionRecordsFragment localTransactionRecordsFragment = this.owner;
      localTransactionRecordsFragment.pageIndex = (1 + localTransactionRecordsFragment.pageIndex);
      this.owner.requestRecords();
    }
  }
}
