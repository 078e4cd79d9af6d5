/*
 * Holds the child views of one coupon row, so CouponAdapter can refill a recycled row without
 * looking the views up again.
 */
package com.galravo.lzfinancial.fragment;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CouponViewHolder {
	final CouponAdapter adapter;
	
	CouponViewHolder(CouponAdapter ra){
		this.adapter = ra;
	}
	
	RelativeLayout leftPanel, rightPanel;
	TextView titleText, amountText, validText, subtitleText, extraText;
	ImageView iconView, statusIcon;
}
