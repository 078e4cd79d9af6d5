/*
 * Button action for a failed loan-detail response. Only the upgrade flag value "1" opens the app
 * download page through AppUtils.openWebPage; any other flag, or none, does nothing. The response
 * is kept so the flag is read when the button is pressed.
 */
package com.galravo.lzfinancial.fragment;

import android.text.TextUtils;

import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.galravo.response.LoanDetailResponse;

import qualalio.android.b89.util.UriPathResolver;

class ForceUpdateRunnable implements Runnable {

	final EnsureBorrowFragment fragment;
	final LoanDetailResponse info;

	ForceUpdateRunnable(EnsureBorrowFragment ensureBorrowFragment, LoanDetailResponse info) {
		this.fragment = ensureBorrowFragment;
		this.info = info;
	}

	@Override
	public void run() {
		// 下载升级
		String upgradeFlag = UriPathResolver.nullToEmpty(info.upgradeFlag);
		if (!TextUtils.isEmpty(upgradeFlag)) {
			if ("1".equals(upgradeFlag)) {
				 AppUtils.openWebPage(fragment.getActivity(),
					 "http://a.app.qq.com/o/simple.jsp?pkgname=com.galravo.lzfinancial", "下载最新版本",true);
			}
		}
	}

}
