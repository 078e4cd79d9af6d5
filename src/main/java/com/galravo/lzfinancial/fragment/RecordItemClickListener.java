package com.galravo.lzfinancial.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.galravo.response.TransactionRecord;

import qualalio.android.b89.util.UriPathResolver;

/**
 * Opens a message dialog with a record's url when a row of the transaction list is tapped.
 */
class RecordItemClickListener implements AdapterView.OnItemClickListener
{
	final TransactionRecordsFragment fragment;

	RecordItemClickListener(TransactionRecordsFragment fragment)
	{
		this.fragment = fragment;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// Row positions run one ahead of record indexes, so position n reads record n-1.
		if((fragment.records != null) &&
		(position <= fragment.records.size()))
		{
			TransactionRecord tr = (TransactionRecord)fragment.records.get(position - 1);
			// Only records with this status code show their url; taps on other rows do nothing.
			if("00621111".equals(tr.status))
			{
				String url = UriPathResolver.nullToEmpty(tr.url);
				DialogUtil.showMessageDialog(fragment.getActivity(), url);
			}
		}
	}
}
