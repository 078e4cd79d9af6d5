/*
 * Handles taps on coupon rows, and only items of type 2 react. If the last list response set
 * couponStatus to "0", the fragment's recharge prompt opens. Otherwise, unless the "002" tab is
 * active, the fragment asks whether to use the coupon for the experience.
 */
package com.galravo.lzfinancial.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.galravo.lzfinancial.galravo.response.RedPackageItem;

class CouponItemClickListener implements AdapterView.OnItemClickListener {
	final RedPackageFragment owner;
	
	CouponItemClickListener(RedPackageFragment rbf){
		this.owner = rbf;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position is reduced by one before indexing items, so the bound check lets
		// position equal items.size(), which maps to the last item.
		if (this.owner.items != null && position <= this.owner.items.size()) {
			RedPackageItem red = (RedPackageItem) owner.items
					.get(position - 1);
			int type = red.type;
			String packageId = red.packageId;
			if (type == 2) {
				if(!TextUtils.isEmpty(this.owner.couponStatus) && "0".equals(this.owner.couponStatus)){
					this.owner.showRechargeDialog();
				}
				else{
					if(!RedPackageFragment.category.equals("002")){
						this.owner.confirmJoinExperience(red.amount, packageId);
					}
				}
			}
	}
	}
}
