/*
 * Drives paging for the pull-to-refresh list, and both callbacks first stamp the current date and
 * time as the last-updated label. Callback a starts over: it resets paging and requests page one,
 * whose result then replaces the list. Callback b loads more: when every counted item is already
 * held it only runs ListLoadTask on the list; otherwise it sets refreshing, so the response is
 * appended, and requests the next page.
 */
package com.galravo.lzfinancial.fragment;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.n;

class CouponRefreshListener implements n {
	final RedPackageFragment owner;
	
	CouponRefreshListener(RedPackageFragment rbf){
		this.owner = rbf;
	}

	@Override
	public void a(PullToRefreshBase refreshView) {
		String label = DateUtils.formatDateTime(this.owner.getActivity(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		this.owner.resetPaging();
		this.owner.loadList();
	}

	@Override
	public void b(PullToRefreshBase paramPullToRefreshBase) {
		String label = DateUtils.formatDateTime(this.owner.getActivity(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		paramPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Example: with totalCount 25 and 20 items held, pageIndex goes from 2 to 3; with 25 held,
		// nothing is requested. Right after resetPaging totalCount is 0, so this branch is taken
		// even when the list is empty.
		if (owner.items.size() >= owner.totalCount) {	
			new com.galravo.lzfinancial.dialog.ListLoadTask(owner.pullRefreshList, this.owner.getActivity()).execute();
		} 
		else {
			this.owner.refreshing = true;
			this.owner.pageIndex++;
			this.owner.loadList();
		}
	}
}
