/*
 * Fills a menu list from two parallel arrays in BankCardInfoFragment. bankNames supplies each
 * label and the row count, and bankIcons supplies the drawable at the same index. Rows are
 * inflated once and reused through MenuViewHolder.
 */
package com.galravo.lzfinancial.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class MenuAdapter extends BaseAdapter {
    final BankCardInfoFragment fragment;

    @Override
    public int getCount() {
        // bankIcons must have at least as many entries as bankNames, because getView indexes both
        // arrays with the same position.
        return fragment.bankNames.length;
    }

    @Override
    public Object getItem(int i) {
        return fragment.bankNames[i];
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        MenuViewHolder menuviewholder;
        if (view == null) {
            view = LayoutInflater.from(fragment.getActivity()).inflate(0x7f030035, null);
            menuviewholder = new MenuViewHolder(this);
            menuviewholder.label = (TextView) view.findViewById(0x7f0a00cd);
            view.setTag(menuviewholder);
        } else {
            menuviewholder = (MenuViewHolder) view.getTag();
        }
        menuviewholder.label.setText(fragment.bankNames[i]);
        // The icon goes to the left of the label; the zeros leave the top, right and bottom
        // without a drawable.
        menuviewholder.label.setCompoundDrawablesWithIntrinsicBounds(fragment.bankIcons[i], 0, 0, 0);
        return view;
    }

    MenuAdapter(BankCardInfoFragment bankcardinfofragment) {
        fragment = bankcardinfofragment;
    }
}
