/*
 * Routes taps on a GuidesFragment list to the next screen, choosing by the owner's guidesType and
 * by the tapped position or title. With no type, index 0 opens GuideDetailFragment, index 1 opens
 * a nested guides list of type "0", and other indexes open one of type "1". With type "0", five
 * fixed titles open web pages and any other title opens GuideDetailFragment. With any other type,
 * index 6 opens a web page and the rest open MessageFragment. guidesTitles must already be filled,
 * which onCreateView does before installing this listener.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.view.YZContentScreen;

class GuideItemClickListener implements AdapterView.OnItemClickListener {

	final GuidesFragment fragment;
	
	GuideItemClickListener(GuidesFragment owner)
	{
		this.fragment = owner;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		if(fragment.guidesType == null)
		{
			if(position == 0) {
				bundle.putInt(GuidesFragment.KEY_POSITION, position);
				bundle.putString(GuidesFragment.KEY_TITLE, fragment.guidesTitles[position]);
				YZContentScreen.launchWithExtras(fragment.getActivity(), GuideDetailFragment.FRAGMENT_ID, bundle);
			}
			else if(position == 1)
			{
				bundle.putString("guides_type", "0");
				bundle.putString(GuidesFragment.KEY_TITLE, fragment.guidesTitles[position]);
				YZContentScreen.launchWithExtras(fragment.getActivity(), GuidesFragment.FRAGMENT_ID, bundle);
			}
			else
			{
				bundle.putString("guides_type", "1");
				bundle.putString(GuidesFragment.KEY_TITLE, fragment.guidesTitles[position]);
				YZContentScreen.launchWithExtras(fragment.getActivity(), GuidesFragment.FRAGMENT_ID, bundle);
			}
		}
		else if("0".equals(fragment.guidesType))
		{
			String name = fragment.guidesTitles[position];
			// Matching is by the exact title text in the string array, so renaming a title in
			// resources sends that row to the detail branch instead.
			if("如何借款".equals(fragment.guidesTitles[position]))
				AppUtils.openWebPage(fragment.getActivity(), "http://h5.service.example/doc/howloandoc.html", name, true);
			else if("提前还款".equals(fragment.guidesTitles[position]))
				AppUtils.openWebPage(fragment.getActivity(), "http://h5.service.example/doc/earlyrepaymentdoc.html", name, true);
			else if("部分还款".equals(fragment.guidesTitles[position]))
				AppUtils.openWebPage(fragment.getActivity(), "http://h5.service.example/doc/partialpaymentdoc.html", name, true);
			else if("逾期".equals(fragment.guidesTitles[position]))
				AppUtils.openWebPage(fragment.getActivity(), "http://h5.service.example/doc/overduedoc.html", name, true);
			else if("综合费用".equals(fragment.guidesTitles[position]))
				AppUtils.openWebPage(fragment.getActivity(), "http://h5.service.example/doc/integratedservicedoc.html", name, true);
			else
			{
				// The stored position is one more than the list index, e.g. index 2 stores 3. The
				// top-level branch stores index 0 as is.
				bundle.putInt(GuidesFragment.KEY_POSITION, position + 1);
				bundle.putString(GuidesFragment.KEY_TITLE, fragment.guidesTitles[position]);
				YZContentScreen.launchWithExtras(fragment.getActivity(), GuideDetailFragment.FRAGMENT_ID, bundle);
			}
		}
		else
		{
			if(position == 6) {
				bundle.putString(WebViewFragment.URL_KEY, "https://www.service.example/wap/3");
				bundle.putString(WebViewFragment.TITLE_KEY, fragment.guidesTitles[position]);
				// Only this branch sets NOT_SHARE_KEY.
				bundle.putBoolean(WebViewFragment.NOT_SHARE_KEY, true);
				YZContentScreen.launchWithExtras(fragment.getActivity(), WebViewFragment.CLASS_ID, bundle);
			}
			else 
			{
				// Uses MessageFragment's own keys, not GuidesFragment's.
				bundle.putInt(MessageFragment.KEY_POSITION, position);
				bundle.putString(MessageFragment.KEY_TITLE, fragment.guidesTitles[position]);
				YZContentScreen.launchWithExtras(fragment.getActivity(), MessageFragment.CLASS_ID, bundle);
			}
		}
		
	}

}
