/*
 * Handles a pull-to-refresh by stamping the header with the current abbreviated date and time and
 * then reloading the plan for the owner's productId. That id may already have been replaced by one
 * from an OrderResponse.
 */
package com.galravo.lzfinancial.paging;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ProductInfoRefreshListener implements PullToRefreshBase.OnRefreshListener {
  final InvestDetailFragment owner;

  ProductInfoRefreshListener(InvestDetailFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onRefresh(PullToRefreshBase refreshView) {
    String label =
        DateUtils.formatDateTime(owner.getActivity(),
            System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    owner.loadPlan(owner.productId);
  }
}
