/*
 * Runs when the user confirms the join-experience dialog. It opens the invest-detail screen with
 * the coupon amount, the package id and an isCommon value of "2", and records that screen through
 * AppUtils. It then finishes the activity that hosts the coupon list.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;

import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.paging.InvestDetailFragment;
import com.galravo.lzfinancial.view.YZContentScreen;

class JoinExperienceRunnable implements Runnable{
	final RedPackageFragment owner;
	final String amount, packageId;
	JoinExperienceRunnable(RedPackageFragment rbf, String strRed, String packgId){
		this.owner = rbf;
		this.amount = strRed;
		this.packageId = packgId;
	}

	@Override
	public void run() {
		Bundle arguments = new Bundle();
		arguments.putString("redAmt", amount);
		arguments.putString("redPackageId", packageId);
		arguments.putString("isCommon", "2");
		YZContentScreen.launchWithExtras(owner.getActivity(), InvestDetailFragment.CLASS_ID, arguments);
		AppUtils.recordFragment(InvestDetailFragment.CLASS_ID);
		this.owner.getActivity().finish();
	}
}
