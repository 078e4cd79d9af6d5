/*
 * Binds the fragment's shared coupon list to the rows of a list view. getCount and getItem read
 * the owner's items list directly, so any change the fragment makes to that list shows up after
 * notifyDataSetChanged. getView inflates a row once, caches its child views in a CouponViewHolder
 * stored as the row's tag, and takes the holder back from the tag when a row is reused. What a row
 * shows depends on the item's type and on the fragment's static category field.
 */
package com.galravo.lzfinancial.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.galravo.response.RedPackageItem;
import qualalio.android.b89.util.UriPathResolver;

class CouponAdapter extends BaseAdapter {
	final RedPackageFragment owner;

	CouponAdapter(RedPackageFragment rbf){
		this.owner = rbf;
	}
	
	@Override
	public int getCount() {
		return owner.items.size();
	}

	@Override
	public Object getItem(int position) {
		return owner.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions, so they change whenever items are cleared or appended.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available, so the views are looked up only
		// here; a reused row skips the findViewById work.
		CouponViewHolder holder = null;
		if (convertView == null) {
			convertView = owner.getActivity().getLayoutInflater()
					.inflate(R.layout.red_package_item, null);
			holder = new CouponViewHolder(this);
			holder.leftPanel = (RelativeLayout) convertView
					.findViewById(R.id.rb_red);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.rb_red_title);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.rb_redbag);
			holder.amountText = (TextView) convertView
					.findViewById(R.id.rb_red_number);
			holder.validText = (TextView) convertView
					.findViewById(R.id.rb_item_start_time);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.iv_status);
			holder.rightPanel = (RelativeLayout) convertView
					.findViewById(R.id.rb_experience);
			holder.subtitleText = (TextView) convertView
					.findViewById(R.id.rb_experience_title);
			holder.extraText = (TextView) convertView
					.findViewById(R.id.rb_experience_number);
			convertView.setTag(holder);
		} 
		else {
			holder = (CouponViewHolder) convertView.getTag();
		}

		RedPackageItem couponItem = (RedPackageItem) owner.items
				.get(position);
		if (couponItem != null) {
			// The amount is first run through AppUtils.formatMoney; for any type other than 0 and
			// 1 it is overwritten below with the raw amount string.
			String strRedPackageValue = AppUtils.formatMoney(UriPathResolver.nullToEmpty(couponItem.amount));
			int type = couponItem.type;
			if (type != 0 && type != 1) {
				strRedPackageValue = UriPathResolver.nullToEmpty(couponItem.amount);
				String strRedPackageValidTime = UriPathResolver.nullToEmpty(couponItem.validTime);
				String flag = UriPathResolver.nullToEmpty(couponItem.longTerm);
				String validityText = "";
				// Only a longTerm of "1" gives the long-term text; an empty flag or any other
				// value, such as "0", shows the valid-time text instead.
				if(!TextUtils.isEmpty(flag)){
					validityText = "1".equals(flag) ? "有效期：长期有效" : ("有效期：" + strRedPackageValidTime);
				}
				else{
					validityText = "有效期：" + strRedPackageValidTime;
				}
				holder.validText.setText(validityText);
			}
			// The title is "￥", then the amount, then the three characters 代金券, and the span call
			// below relies on that layout.
			holder.titleText.setText("￥" + strRedPackageValue + "代金券");
			holder.amountText.setText("金额：" + strRedPackageValue + "元");
			// category is static on the fragment, so the icon follows whichever tab was last
			// selected: hidden for "001", shown for every other value.
			if (RedPackageFragment.category.equals("001")) {
				holder.statusIcon.setVisibility(View.INVISIBLE);
			} else {
				holder.statusIcon.setVisibility(View.VISIBLE);
			}
			// getDimension returns pixels as a float, and the cast truncates it. For a
			// six-character title such as ￥50代金券, the span runs from index 1 to 3, which covers
			// just the digits.
			int textSize = (int) owner.getActivity().getResources()
					.getDimension(R.dimen.my_platform_item_margin);
			// 标题中“￥”与“代金券”之间的金额部分单独设置颜色和字号
			AppUtils.setTextSpan(owner.getActivity()
					, holder.titleText, 1, holder.titleText
					.getText().toString().length() - 3, R.color.red_instructions_text_color2, textSize);
		}
		return convertView;
	}
}
