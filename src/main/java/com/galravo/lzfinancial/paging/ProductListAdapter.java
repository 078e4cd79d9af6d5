/*
 * An adapter that reads BlankFragment's productList directly on every call, so the count and the
 * items follow that list as it is at the moment. Each row is a LiCaiPlanView bound to one
 * ProductSummary.
 */
package com.galravo.lzfinancial.paging;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.widget.LiCaiPlanView;
import com.galravo.lzfinancial.galravo.response.ProductSummary;

class ProductListAdapter extends BaseAdapter {

    final BlankFragment owner;

    ProductListAdapter(BlankFragment fragment) {
        super();
        this.owner = fragment;
    }

    public int getCount() {
        // productList must be non-null whenever the list asks the adapter for its count.
        return this.owner.productList.size();
    }

    public Object getItem(int position) {
        return this.owner.productList.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup

    parent) {
        View view = convertView;

        if (convertView == null) {
            // Inflates only when no recycled view is given. The cast below requires the layout's
            // root view to be a LiCaiPlanView.
            view = View.inflate(owner.getActivity(), R.layout.home_screen_plan_item, null);
        }

        LiCaiPlanView licai = (LiCaiPlanView) view;
        // Recycled rows are rebound on every call, so a reused view shows the product at its new
        // position.
        licai.setFortuneproducts((ProductSummary) this.owner.productList.get(position));
        return view;
    }
}
