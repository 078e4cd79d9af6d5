/*
 * Button action for a failed confirmation that carries an upgrade flag. Only the value "1" opens
 * the app download page through AppUtils.openWebPage; other values do nothing. The flag is read
 * from the kept ConfirmResponse at the moment the button is pressed.
 */
package com.galravo.lzfinancial.fragment;

import android.text.TextUtils;

import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.galravo.response.ConfirmResponse;

import qualalio.android.b89.util.UriPathResolver;

class UpdateRunnable implements Runnable {

	final EnsureBorrowFragment fragment;
	final ConfirmResponse info;

	UpdateRunnable(EnsureBorrowFragment ensureBorrowFragment, ConfirmResponse info) {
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
