/*
 * Supplies list rows for FortuneInfoFragment. It reads the fragment's products list and
 * fortuneType on every call instead of keeping a copy, so the list shows the fragment's current
 * data whenever it is redrawn.
 */
package com.galravo.lzfinancial.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.galravo.response.InvestItem;

/**
 * Rows of FortuneInfoFragment.products (InvestItem), read live on every call. Tab "2" shows the
 * profit of an exited investment, the other tabs the expected profit.
 */
class FortuneAdapter extends BaseAdapter {
    final FortuneInfoFragment fragment;

    FortuneAdapter(FortuneInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Read live, so a change to fragment.products shows only after the list is told to
        // refresh.
        return fragment.products.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions and change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused and only their texts are reset below.
        if (convertView == null) {
            convertView = fragment.getActivity().getLayoutInflater().inflate(R.layout.fortune_info_item, parent, false);
        }
        InvestItem item = (InvestItem) fragment.products.get(position);
        // fortuneType is read at draw time, so switching tabs changes which profit field every row
        // shows.
        String profit = "2".equals(fragment.fortuneType) ? item.typeTwoProfit : item.expectedProfit;
        ((TextView) convertView.findViewById(R.id.fortune_item_name)).setText(item.investName);
        ((TextView) convertView.findViewById(R.id.fortune_item_amount)).setText("投资金额 " + item.investAmount + "元");
        ((TextView) convertView.findViewById(R.id.fortune_item_profit)).setText("收益 " + profit + "元");
        ((TextView) convertView.findViewById(R.id.fortune_item_date)).setText(item.transDate + " 至 " + item.dueDate);
        return convertView;
    }
}
