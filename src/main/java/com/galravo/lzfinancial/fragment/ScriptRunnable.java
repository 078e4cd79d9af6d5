package com.galravo.lzfinancial.fragment;

import org.json.JSONObject;

/**
 * Hands the request body to the page's getPayData function.
 */
class ScriptRunnable implements Runnable {

	ScriptRunnable(RechargeWebViewClient client) {
		super();
		this.client = client;
	}

	@Override
	public void run() {
		// JSONObject.quote turns {"a":1} into "{\"a\":1}", so the page receives a string rather
		// than an object.
		if (this.client.fragment.webView != null && !"".equals(this.client.fragment.webView)) {
			// Pass the request body as a properly escaped JS string literal
			this.client.fragment.webView.loadUrl("javascript:getPayData(" + JSONObject.quote(this.client.fragment.requestBody) + ")");
		}
	}

	final RechargeWebViewClient client;
}
