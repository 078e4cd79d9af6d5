/*
 * Confirms a pending JavaScript alert result when run. WebViewChromeClient hands it to the dialog
 * it shows for page alerts.
 */
package com.galravo.lzfinancial.fragment;

import android.webkit.JsResult;

class JsResultConfirmTask implements Runnable {
	final WebViewChromeClient chromeClient;
	final JsResult result;

	JsResultConfirmTask(WebViewChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public void run() {
		result.confirm();
	}
}
