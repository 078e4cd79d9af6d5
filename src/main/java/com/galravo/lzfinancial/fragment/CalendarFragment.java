/*
 * Shows a fixed layout, inflated without a parent, and on resume and on pause passes its page name
 * to com.umeng.a.f.a and com.umeng.a.f.b respectively.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;

import qualalio.android.b89.net.ResponseListener;

/** 
 * @Description: 理财日历
 */
public class CalendarFragment extends BaseFragment implements ResponseListener {

    /**
     * The class hash code is the same for every instance within one run of the app, so it can
     * serve as a screen id.
     */
    public static final int classId = CalendarFragment.class.hashCode();
    private final String pageName = "FinancialCalendarFragment";
    public static String title = "理财日历";
    
    /**
     * No arguments are set, so the fragment depends on nothing passed in.
     */
    public static CalendarFragment newInstance() {
        CalendarFragment newFragment = new CalendarFragment();
        return newFragment;
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		// With a null parent, the layout_ attributes on the layout's root are not applied against
		// a container; the fragment machinery attaches the returned view.
		View v = inflater.inflate(R.layout.testlayout, null);
		return v;
	}
    
    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.f.b(pageName);
    }
    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.f.a(pageName);
    }

	@Override
	public void onRequestError(Exception e) {
		
	}

	@Override
	public Object parseResponse(String t, String requestTag) {
		return null;
	}

	@Override
	public void onResponse(Object b, String requestTag) {
		
	}

    
}
