/*
 * Grid adapter for SharePopupWindow. Cell i shows labels[i] as text with icons[i] drawn above it.
 * Tapping a cell passes its label back to the popup's dispatchShare. Both arrays are indexed by
 * the same position, so icons must be at least as long as labels.
 */
package com.galravo.lzfinancial.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galravo.lzfinancial.R;

class ShareGridAdapter extends BaseAdapter {
    final SharePopupWindow popup;
    String[] labels;
    int[] icons;

    public ShareGridAdapter(SharePopupWindow popupWindow, String[] names, int[] icons) {
        super();
        this.popup = popupWindow;
        this.labels = names;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            // The inflated layout's root must be a TextView, since it is cast directly below.
            view = View.inflate(popup.context, R.layout.v_incom_gridview_item, null);
        } else {
            view = convertView;
        }
        TextView tv = (TextView) view;
        tv.setCompoundDrawablesWithIntrinsicBounds(0, icons[position], 0, 0);
        String label = labels[position];
        tv.setText(label);
        // A new listener on every bind keeps a recycled cell tied to its current label.
        tv.setOnClickListener(new ShareItemClickListener(this, label));
        return view;
    }
}
