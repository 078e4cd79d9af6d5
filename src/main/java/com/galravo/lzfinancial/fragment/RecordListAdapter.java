package com.galravo.lzfinancial.fragment;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.galravo.response.TransactionRecord;

import qualalio.android.b89.util.UriPathResolver;

/**
 * Binds TransactionRecordsFragment.records to the transaction rows. It reads the fragment's list
 * directly, so that list must not be null while the adapter is attached.
 */
class RecordListAdapter extends BaseAdapter
{
	final TransactionRecordsFragment fragment;

	RecordListAdapter(final TransactionRecordsFragment fragment)
	{
		this.fragment = fragment;
	}

	public int getCount()
	{
		return fragment.records.size();
	}

	public Object getItem(final int position)
	{
		return fragment.records.get(position);
	}

	public long getItemId(final int position)
	{
		// The row position doubles as the item id.
		return position;
	}

	public View getView(final int position, View convertView, final ViewGroup parent)
	{
		ViewHolder vh = null;
		// A new row is inflated and its views looked up only once. The holder is kept in the tag
		// so recycled rows skip findViewById.
		if(convertView == null)
		{
			convertView = fragment.getActivity().getLayoutInflater().inflate(R.layout.transaction_record_item,null);
			vh = new ViewHolder(this);

			vh.icon = (ImageView)convertView.findViewById(R.id.ImageView_b);
			vh.titleView = (TextView)convertView.findViewById(R.id.TextView_getcash_title);
			vh.remarkView = (TextView)convertView.findViewById(R.id.TextView_Content);
			vh.statusView = (TextView)convertView.findViewById(R.id.TextView_Status);
			vh.amountView = (TextView)convertView.findViewById(R.id.TextView_Money);
			vh.timeView = (TextView)convertView.findViewById(R.id.TextView_Time);

			convertView.setTag(vh);
		}
		else
			vh = (ViewHolder)convertView.getTag();

		TransactionRecord tr = (TransactionRecord)fragment.records.get(position);
		// A null record leaves the recycled row showing whatever it was last bound to.
		if(tr != null)
		{
			String title = UriPathResolver.nullToEmpty(tr.title);

			vh.titleView.setText(title);
			
			//交易金额
			String totalMoneyStr = AppUtils.formatMoney(UriPathResolver.nullToEmpty(tr.amount), "0.00");
			int moneyColorId = R.color.transaction_red;
			// If the formatted amount is empty, the amount text and icon are left as they were.
			if(!TextUtils.isEmpty(totalMoneyStr))
			{
				// Only the exact title "充值" counts as money in (green, "+", recharge icon). Every
				// other title is shown red with "-".
				if(title.equals("充值"))
				{
					moneyColorId = R.color.transaction_green;
					totalMoneyStr = "+" + totalMoneyStr;
					vh.icon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.recharge));
				}
				else
				{
					totalMoneyStr = "-" + totalMoneyStr;
					vh.icon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.getcrash1));
				}
					
				SpannableStringBuilder tv_ssb = AppUtils.colorText(fragment.getActivity(), totalMoneyStr, moneyColorId);
				// Clearing first is needed because append adds to the existing text. Without it, a
				// recycled row would show two amounts.
				vh.amountView.setText("");
				vh.amountView.append(tv_ssb);
			}

			
			String statusValue = UriPathResolver.nullToEmpty(tr.status);
			String statusStr = null;
			// Only two status codes get their own label. Any other value, including an empty one,
			// shows "失败".
			if("00620000".equals(statusValue))
				statusStr = "成功";
			else if("00629999".equals(statusValue))
				statusStr = "处理中";
			else
				statusStr = "失败";
			vh.statusView.setText(statusStr);
			vh.statusView.setTextColor(fragment.getResources().getColor(R.color.create_ok_text));

			String remark = UriPathResolver.nullToEmpty(tr.remark);
			if(!TextUtils.isEmpty(remark))
				vh.remarkView.setText(remark);

			// tr.time is passed to AppUtils.formatTime without safeString.
			String timeString = AppUtils.formatTime(tr.time);
			vh.timeView.setText(timeString);
		}

		return convertView;
	}
}
