/*
 * Runs when the user confirms the first-use recharge prompt. It opens the recharge/withdrawal
 * screen with withdrawal type 0 and leaves the current activity open.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;

import com.galravo.lzfinancial.view.YZContentScreen;

class RechargeRunnable implements Runnable{
	final RedPackageFragment owner;
	
	RechargeRunnable(RedPackageFragment rbf){
		this.owner = rbf;
	}

	@Override
	public void run() {
		Bundle arguments = new Bundle();
		arguments.putInt(RechargeWithdrawalFragment.KEY_WITHDRAWAL_TYPE, 0);
		YZContentScreen.launchWithExtras(owner.getActivity(), RechargeWithdrawalFragment.FRAGMENT_ID, arguments);
	}

}
