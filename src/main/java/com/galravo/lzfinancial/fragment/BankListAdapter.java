/*
 * Backs the bank list in BankListFragment with fragment.bankList, one row per BankInfo2. getView
 * inflates a row or reuses a recycled one through BankListViewHolder and fills in the name. It
 * asks fragment.imageLoader for the logo when imageUrl is non-empty, and gives the row's container
 * a BankCardSelectClickListener bound to that position.
 */
package com.galravo.lzfinancial.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravo.lzfinancial.galravo.response.BankInfo2;

class BankListAdapter extends BaseAdapter {
    final BankListFragment fragment;

    @Override
    public int getCount() {
        // Reads the fragment's list on every call, so replacing fragment.bankList and calling
        // notifyDataSetChanged is enough to refresh the rows.
        return fragment.bankList.size();
    }

    @Override
    public Object getItem(int i) {
        return fragment.bankList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        BankListViewHolder banklistviewholder;
        if (view == null) {
            view = LayoutInflater.from(fragment.getActivity()).inflate(0x7f03002e, null);
            banklistviewholder = new BankListViewHolder(this);
            banklistviewholder.name = (TextView) view.findViewById(0x7f0a00b9);
            banklistviewholder.logo = (ImageView) view.findViewById(0x7f0a00b8);
            banklistviewholder.container = (LinearLayout) view.findViewById(0x7f0a00b7);
            view.setTag(banklistviewholder);
        } else {
            banklistviewholder = (BankListViewHolder) view.getTag();
        }
        String s = ((BankInfo2) fragment.bankList.get(i)).bankName;
        banklistviewholder.name.setText(s);
        if (!TextUtils.isEmpty(((BankInfo2) fragment.bankList.get(i)).imageUrl)) {
            fragment.imageLoader.display(((BankInfo2) fragment.bankList.get(i)).imageUrl, banklistviewholder.logo);
        }
        // A new listener is set on every bind, so a recycled row acts on its current position, not
        // the one it was first built for.
        banklistviewholder.container.setOnClickListener(new BankCardSelectClickListener(this, i));
        return view;
    }

    BankListAdapter(BankListFragment banklistfragment) {
        fragment = banklistfragment;
    }
}
