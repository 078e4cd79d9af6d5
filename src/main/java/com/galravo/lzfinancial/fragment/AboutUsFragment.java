/*
 * Builds one of two tab pages, chosen by the "us_type" argument. Value 1 fills the layout with
 * five contact rows. Any other value, or no arguments at all, shows a single text block from a
 * string resource. newInstance attaches the bundle that onCreateView later reads, and getTabTitle
 * gives a title for a tab index. onResume and onPause pass the fixed page name to f.a and f.b, so
 * each visible period is bracketed by that pair of calls.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.a.f;
import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.widget.ContactUsRow;

public class AboutUsFragment extends BaseFragment {

	/**
	 * The value is the Class object's hash code, which stays fixed for the life of the process.
	 */
	public static final int fragmentId = AboutUsFragment.class.hashCode();
	private final String pageName = "AboutUsFragment";

	public AboutUsFragment() {
	}

	/**
	 * Index 0 maps to "About us". Every other index, including negative ones, maps to "Contact
	 * us".
	 */
	public static String getTabTitle(int paramInt) {
		return paramInt == 0 ? "关于我们" : "联系我们";
	}

	/**
	 * A null bundle leaves the arguments unset, and onCreateView then treats the page as us_type
	 * 0.
	 */
	public static AboutUsFragment newInstance(Bundle paramBundle) {
		AboutUsFragment localAboutUsFragment = new AboutUsFragment();
		if (paramBundle != null) {
			localAboutUsFragment.setArguments(paramBundle);
		}
		return localAboutUsFragment;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root gets no layout params from container until the
		// host attaches it.
		View localView = inflater.inflate(0x7f030019, null);

		LinearLayout localLinearLayout = (LinearLayout) localView
				.findViewById(0x7f0a0064);
		TextView localTextView = (TextView) localLinearLayout
				.findViewById(0x7f0a0065);
		Bundle localBundle = getArguments();
		// Stays 0 when there are no arguments. Bundle.getInt also returns 0 when the key is
		// absent.
		int i = 0;
		if (localBundle != null)
			i = localBundle.getInt("us_type");

		// Only value 1 builds the contact list. The text view is hidden so that the rows appended
		// below take its place.
		if (i == 1) {// 联系我们
			localTextView.setVisibility(View.GONE);
			View localView2 = inflater.inflate(0x7f03003b, null);
			ContactUsRow localContactUsRow1 = (ContactUsRow) localView2
					.findViewById(0x7f0a00dc);
			ContactUsRow localContactUsRow2 = (ContactUsRow) localView2
					.findViewById(0x7f0a00dd);
			ContactUsRow localContactUsRow3 = (ContactUsRow) localView2
					.findViewById(0x7f0a00df);
			ContactUsRow localContactUsRow4 = (ContactUsRow) localView2
					.findViewById(0x7f0a00e0);
			// Row 5 is looked up out of numeric order and filled third, so the fill order does not
			// follow the variable names. On-screen order comes from the inflated layout.
			ContactUsRow localContactUsRow5 = (ContactUsRow) localView2
					.findViewById(0x7f0a00de);
			localContactUsRow1.setPicImage(0x7f0200b1);
			localContactUsRow1.setName("QQ借贷群号");
			localContactUsRow1.setNameTextSize(14);
			localContactUsRow1.setDescText("100000001");
			localContactUsRow1.setDescTextColor(getResources().getColor(
					0x7f080036));
			localContactUsRow1.setDescTextSize(18);
			localContactUsRow2.setPicImage(0x7f0200b2);
			localContactUsRow2.setName("QQ理财群号");
			localContactUsRow2.setNameTextSize(14);
			localContactUsRow2.setDescText("100000002");
			localContactUsRow2.setDescTextColor(getResources().getColor(
					0x7f080036));
			localContactUsRow2.setDescTextSize(18);
			localContactUsRow5.setPicImage(0x7f020166);
			localContactUsRow5.setName("微信公众号");
			localContactUsRow5.setNameTextSize(14);
			localContactUsRow5.setDescText("example_official");
			localContactUsRow5.setDescTextColor(getResources().getColor(
					0x7f080036));
			localContactUsRow5.setDescTextSize(18);
			localContactUsRow3.setPicImage(0x7f0200b3);
			localContactUsRow3.setName("新浪微博官方账号");
			localContactUsRow3.setNameTextSize(14);
			localContactUsRow3.setDescText("contact@mail.example");
			localContactUsRow3.setDescTextColor(getResources().getColor(
					0x7f080036));
			// This row alone sets its description to size 16; the other rows use 18.
			localContactUsRow3.setDescTextSize(16);
			localContactUsRow4.setPicImage(0x7f0200b0);
			localContactUsRow4.setName("客服电话");
			localContactUsRow4.setNameTextSize(14);
			localContactUsRow4.setDescText("4000000000");
			localContactUsRow4.setDescTextColor(getResources().getColor(
					0x7f080036));
			localContactUsRow4.setDescTextSize(18);
			// Phone-number autolinking together with LinkMovementMethod makes the number tappable.
			// Without the movement method, the link would be drawn but would not respond to taps.
			localContactUsRow4.getDescTextView().setAutoLinkMask(
					Linkify.PHONE_NUMBERS);
			localContactUsRow4.getDescTextView().setMovementMethod(
					LinkMovementMethod.getInstance());
			// Only the phone row shows the extra info line, which holds the service hours.
			localContactUsRow4.setInfoVisibility(View.VISIBLE);
			localContactUsRow4.setInfoText("客服工作时间:工作日 9:00-20:00 非工作日9:00-17:30");
			localContactUsRow4.setInfoTextSize(12);
			localContactUsRow4.setInfoTextColor(getResources().getColor(
					0x7f080005));
			// The contact layout is appended inside the same container, after the hidden text
			// view.
			localLinearLayout.addView(localView2);
		} else {
			// Every us_type other than 1 ends up here and shows the about text.
			localTextView.setVisibility(View.VISIBLE);
			localTextView
					.setText(getString(0x7f0c0021));
		}
		return localView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// f.b is called with the same page name that onResume passed to f.a.
		f.b(pageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		f.a(pageName);
	}
}
