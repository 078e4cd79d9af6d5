/*
 * Handles taps on BlankFragment's product list. It maps the tapped row to a ProductSummary and
 * then takes one of two paths. It either opens the red-package screen or opens the investment
 * detail screen, with product and fragment values passed as Bundle arguments.
 */
package com.galravo.lzfinancial.paging;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galravo.lzfinancial.fragment.RedPackageFragment;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.view.YZContentScreen;
import com.galravo.lzfinancial.galravo.response.ProductSummary;

import qualalio.android.b89.util.UriPathResolver;

class ProductItemClickListener implements AdapterView.OnItemClickListener {

    final BlankFragment owner;

    ProductItemClickListener(BlankFragment fragment) {
        super();
        this.owner = fragment;
    }

    public void onItemClick(AdapterView parent, View v, int position, long id) {

        // 列表位置从1开始对应数据
        if (owner.productList == null || position < 1 || position > owner.productList.size()) {
            // Reached when the list is null or the position is outside 1..size. For example, with
            // 3 products, positions 1 to 3 pass and map to indexes 0 to 2, while positions 0 and 4
            // return here.
            return;
        }

        // 获取产品
        ProductSummary product = (ProductSummary) owner.productList.get(position - 1);
        // The decoded value is used both for the branch test and as the "isCommon" argument, so it
        // is decoded once.
        String isCommon = UriPathResolver.decode(product.isCommon);
        Bundle arguments = new Bundle();

        // 体验标 进入我的优惠券

        if ("2".equals(isCommon) && "13000002".equals(product.flowId)
                && AppSession.loggedIn) {
            // Taken only when the decoded isCommon is "2", flowId equals "13000002" and the
            // session is logged in. A logged-out user tapping the same product goes to the detail
            // screen instead.
            YZContentScreen.launch(owner.getActivity(), RedPackageFragment.ID);
        } else {
            // The Bundle is filled only on this path. redAmt and isActivity come from the
            // fragment's own fields, not from the product.
            arguments.putString("fortuneProductId", product.fortuneProductId);
            arguments.putString("redAmt", owner.redAmount);
            arguments.putString("isCommon", isCommon);
            arguments.putString("isActivity", owner.activityFlag);
            arguments.putString("investName", product.investName);

            YZContentScreen.launchWithExtras(owner.getActivity(), InvestDetailFragment.CLASS_ID, arguments);
        }
    }
}
