package com.galravo.lzfinancial.fragment;

import android.os.Handler;
import android.os.Message;

import com.galravo.lzfinancial.dialog.DialogUtil;
import com.yintong.pay.utils.BaseHelper;

import org.json.JSONObject;

/**
 * 自动还款页的支付结果：MobileSecurePayer 以 what == 1、obj 为 JSON 字符串回报。
 * 支付成功时提示并在确认后刷新还款信息，其他结果只提示。
 */
class RepayResultHandler extends Handler {

	final AutoRepaymentSettingFragment fragment;

	RepayResultHandler(AutoRepaymentSettingFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && fragment.getActivity() != null) {
			JSONObject objContent = BaseHelper.string2JSON((String) msg.obj);
			String retCode = objContent.optString("ret_code");
			if ("0000".equals(retCode)) {
				DialogUtil.showDialog(fragment.getActivity(), "还款成功", "确定", new RefreshRunnable2(fragment));
			} else {
				DialogUtil.showMessageDialog(fragment.getActivity(),
						objContent.optString("ret_msg") + "，交易状态码:" + retCode);
			}
		}
		super.handleMessage(msg);
	}
}
