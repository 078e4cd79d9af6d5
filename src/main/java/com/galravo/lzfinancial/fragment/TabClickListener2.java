package com.galravo.lzfinancial.fragment;

import android.view.View;

/**
 * Switches the record filter between the tabs. Any view other than the first three selects "3".
 */
class TabClickListener2 implements View.OnClickListener
{
	final TransactionRecordsFragment fragment;

	TabClickListener2(TransactionRecordsFragment fragment)
	{
		this.fragment = fragment;
	}

	public void onClick(View v) {
		// Tapping the tab that is already selected returns early, so no reload or paging reset
		// happens.
		if (v == fragment.tabAll) {
			if (fragment.creditId != "0")
				fragment.creditId = "0";
			else
				return;
		} else if (v == fragment.tabPending) {
			if (fragment.creditId != "1")
				fragment.creditId = "1";
			else
				return;
		} else if (v == fragment.tabDone) {
			if (fragment.creditId != "2")
				fragment.creditId = "2";
			else
				return;
		} else {
			if (fragment.creditId != "3")
				fragment.creditId = "3";
			else {
				return;
			}
		}

		// Paging is reset and the old rows are dropped before the new filter is shown and
		// requested. Otherwise the new data would be appended to the old tab's pages.
		fragment.resetPaging();
		fragment.records.clear();
		fragment.listView.setAdapter(null);
		fragment.adapter.notifyDataSetChanged();
		fragment.updateTabs(fragment.creditId);
		fragment.pullList.setBackgroundResource(0);
		fragment.requestRecords();
	}
}
