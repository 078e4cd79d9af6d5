/*
 * Click handler that finishes the whole activity hosting the investment detail fragment, not just
 * the fragment itself.
 */
package com.galravo.lzfinancial.paging;

import android.view.View;

/**
 * 计划图片上的关闭：投资详情隐藏了标题栏，由它关闭页面。
 */
class CloseClickListener implements View.OnClickListener {

    final InvestDetailFragment owner;

    CloseClickListener(InvestDetailFragment fragment) {
        super();
        owner = fragment;
    }

    public void onClick(View v) {
        owner.getActivity().finish();
    }
}
