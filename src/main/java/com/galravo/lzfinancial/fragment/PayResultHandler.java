/*
 * Turns a payment result message into a dialog on the fragment's activity. A message with what 1
 * carries a JSON string in obj: ret_code "0000" shows the success text, "2008" shows ret_msg only
 * when result_pay is PROCESSING in any letter case, and any other code shows ret_msg with the
 * code.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Handler;
import android.os.Message;

import com.yintong.pay.utils.BaseHelper;

import org.json.JSONObject;

class PayResultHandler extends Handler {

	PayResultHandler(RechargeConfirmFragment fragment) {
		// The no-argument Handler constructor ties this handler to the Looper of the thread that
		// creates it.
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// The cast runs for every message before the switch, so obj must be a String or null
		// whatever its what.
		String strRet = (String) msg.obj;
		switch (msg.what) {
		case 1:
			JSONObject objContent = BaseHelper.string2JSON(strRet);
			String retCode = objContent.optString("ret_code");
			String retMsg = objContent.optString("ret_msg");

			if ("0000".equals(retCode)) {
				BaseHelper.showDialog(this.fragment.getActivity(), "提示", "支付成功，交易状态码：" + retCode,
						android.R.drawable.ic_dialog_alert);
			} else if ("2008".equals(retCode)) {
				String resultPay = objContent.optString("result_pay");
				// A "2008" result with any other result_pay shows no dialog.
				if ("PROCESSING".equalsIgnoreCase(resultPay)) {
					BaseHelper.showDialog(this.fragment.getActivity(), "提示", objContent.optString("ret_msg")
							+ "交易状态码：" + retCode, android.R.drawable.ic_dialog_alert);
				}
			} else {
				BaseHelper.showDialog(this.fragment.getActivity(), "提示", retMsg + "，交易状态码:" + retCode,
						android.R.drawable.ic_dialog_alert);
			}
		}
		super.handleMessage(msg);
	}

	final RechargeConfirmFragment fragment;
}
