/*
 * Opens InvestDetailFragment through YZContentScreen for the tapped investment. The item's fields
 * are copied from the fragment's products list into a Bundle. The list position is treated as
 * one-based, so position 1 maps to products index 0.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.paging.InvestDetailFragment;
import com.galravo.lzfinancial.view.YZContentScreen;
import com.galravo.lzfinancial.galravo.response.InvestItem;

class FortuneItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final FortuneInfoFragment fragment;

	FortuneItemClickListener(FortuneInfoFragment f) {
		fragment = f;
	}

	@Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The bound allows position up to products.size(); after subtracting one, that index is
        // the last item.
        if (fragment.products != null && position <= fragment.products.size()) {
            InvestItem item = (InvestItem) fragment.products.get(position - 1);
            Bundle extras = new Bundle();
            // transDate and dueDate are trimmed, so both must be non-null. Only transDate is
            // reformatted through AppUtils.formatDate.
            String transData = AppUtils.formatDate(item.transDate.trim());
            extras.putString("fortuneProductId", item.productId);
            extras.putString("product_type", fragment.fortuneType);
            extras.putString("order_no", item.orderNo);
            extras.putString("trans_data_str", transData);
            extras.putString("due_date", item.dueDate.trim());
            extras.putString("invest_amount", item.investAmount);
            extras.putString("invest_id", item.investId);
            // For type "2" the value comes from typeTwoProfit, and for every other type from
            // expectedProfit. Both go under the same exprofit key.
            if (fragment.fortuneType.equals("2")) {
                extras.putString("exprofit", item.typeTwoProfit);
            } else {
                extras.putString("exprofit", item.expectedProfit);
            }
            // The key is added only when the flag is "1"; in every other case it is absent rather
            // than false.
            if ("1".equals(item.showOrder)) {
                extras.putBoolean("show_order", true);
            }
            extras.putString("investName", item.investName);
            YZContentScreen
                    .launchWithExtras(fragment.getActivity(), InvestDetailFragment.CLASS_ID, extras);
        }
    }
}
