/*
 * Feeds HomeFragment's shared loans list to the home list view. The row count follows the owner's
 * list, or zero when it is null, so replacing the list's contents and notifying the adapter is
 * enough to refresh. getView inflates list_item only for a row that has no recycled view and
 * stores a LoanViewHolder in the view's tag, so reused rows skip view lookups.
 */
package com.galravo.lzfinancial.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.galravo.response.LoanRecord;

class LoanListAdapter extends BaseAdapter {
    final HomeFragment owner;

    LoanListAdapter(HomeFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public int getCount() {
        // Reads through the owner every time, so the count always reflects the current contents of
        // the shared list.
        return owner.loans != null ? owner.loans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return owner.loans != null ? owner.loans.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable when the list is replaced.
        return position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        LoanViewHolder holder;
        // A recycled row already carries its holder in its tag; only new rows pay for inflation
        // and findViewById.
        if (convertView == null) {
            convertView = owner.getActivity().getLayoutInflater().inflate(
                    R.layout.list_item, null);
            holder = new LoanViewHolder(this);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.user_icon);
            holder.label = (TextView) convertView
                    .findViewById(R.id.user_message);
            convertView.setTag(holder);
        } else {
            holder = (LoanViewHolder) convertView.getTag();
        }

        // Elements are cast to LoanRecord, so the list must hold only LoanRecord objects.
        LoanRecord response = (LoanRecord) owner.loans.get(pos);
        String loanDate = AppUtils.formatDate(response.loanTime);
        if (response != null) {
            holder.icon.setImageResource(R.drawable.ic_gavel_black_24dp);
            StringBuffer sb = new StringBuffer();
            // The text is the borrower name, a tab, the formatted loan date, a fixed label, the
            // amount formatted with the "0.00" pattern and a currency suffix.
            sb.append(response.borrowerName).append("\t");
            sb.append(loanDate).append("成功借款");
            sb.append(AppUtils.formatMoney(response.amount, "0.00")).append("元");
            holder.label.setText(sb.toString());
        }

        return convertView;
    }
}
