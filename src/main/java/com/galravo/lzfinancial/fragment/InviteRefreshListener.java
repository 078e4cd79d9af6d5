/*
 * Handles a pull-to-refresh on the invite screen by resetting the fragment's paging and requesting
 * the first page of invite totals again.
 */
package com.galravo.lzfinancial.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class InviteRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final InviteFragment fragment;

	InviteRefreshListener(InviteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		fragment.resetPaging();
		fragment.loadInviteInfo();
	}
}
