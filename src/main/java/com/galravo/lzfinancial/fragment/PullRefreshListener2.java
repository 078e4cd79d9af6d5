package com.galravo.lzfinancial.fragment;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener2 implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final MyAccountFragment fragment;

    PullRefreshListener2(final MyAccountFragment aFragment) {
        this.fragment = aFragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        this.fragment.requestUserInfo();
        this.fragment.requestUnreadCount();
        this.fragment.requestBalance();
    }
}
