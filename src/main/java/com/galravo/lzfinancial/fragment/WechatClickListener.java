/*
 * On a click, shows a dialog asking the user to install the WeChat client when the fragment's
 * wxApi.a() returns false. Otherwise it does nothing.
 */
package com.galravo.lzfinancial.fragment;

import android.view.View;

import com.galravo.lzfinancial.dialog.DialogUtil;

class WechatClickListener implements View.OnClickListener {

	final WechatFeedbackFragment fragment;

	WechatClickListener(WechatFeedbackFragment wechatFeedbackFragment) {
		this.fragment = wechatFeedbackFragment;
	}

	@Override
	public void onClick(View v) {
		if (!this.fragment.wxApi.a()) {
			DialogUtil.showMessageDialog(fragment.getActivity(), "请安装微信客户端!");
		}
	}

}
