/*
 * Lists guide titles and hands taps to GuideItemClickListener. The string array is picked from the
 * "guides_type" argument read in onCreate: absent gives the top-level list, "0" gives the register
 * list, and any other value gives the debit list. The same value later steers the listener's
 * routing.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.umeng.a.f;
import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;

import java.util.ArrayList;
import java.util.List;

public class GuidesFragment extends BaseFragment {

	private final String TAG = "NewGuidesFragment";
	public static final int FRAGMENT_ID = GuidesFragment.class.hashCode();
	/**
	 * Package-private so GuideItemClickListener can read it. It is null when there are no
	 * arguments or no "guides_type" key.
	 */
	String guidesType;
	
	/**
	 * Holds the unprefixed titles. The listener indexes it by list position and compares entries
	 * by text.
	 */
	String[] guidesTitles;
	public static String KEY_POSITION = "guides_key";
	public static String KEY_TITLE = "guides_value";
	

	public static GuidesFragment newInstance(Bundle arg) {
		GuidesFragment fragment = new GuidesFragment();

		if(arg != null)
			fragment.setArguments(arg);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getArguments();
		if(null != bundle)
		{
			guidesType = bundle.getString("guides_type");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View childView = inflater.inflate(R.layout.new_guides_fragment, null);
		ListView listView = (ListView) childView.findViewById(R.id.guides_listView);
		if(guidesType == null)
			guidesTitles = getResources().getStringArray(R.array.new_guides_array);
		else if("0".equals(guidesType))
			guidesTitles = getResources().getStringArray(R.array.new_register_array);
		else 
			guidesTitles = getResources().getStringArray(R.array.new_debit_array);
		
		
		int length = guidesTitles.length;
		List<String> data = new ArrayList<String>();

		for(int i = 0; i < length; i++) {
			// The two-tab indent is for display only and goes into the adapter copy, which leaves
			// guidesTitles unchanged for the listener.
			data.add("\t\t" + guidesTitles[i]);
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GuideItemClickListener(this));
		return childView;
	}

	@Override
	public void onResume() {
		super.onResume();
		f.a(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		f.b(TAG);
	}
}
