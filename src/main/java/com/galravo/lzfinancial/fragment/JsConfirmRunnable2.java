/*
 * Runs when OK is pressed in the dialog built for a page's JS alert, and confirms the held
 * JsResult so that the page's alert() call can return.
 */
package com.galravo.lzfinancial.fragment;

import android.webkit.JsResult;

class JsConfirmRunnable2 implements Runnable {

	JsConfirmRunnable2(RechargeChromeClient chromeClient, JsResult result) {
		super();
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public void run() {
		this.result.confirm();
	}

	final JsResult result;
	final RechargeChromeClient chromeClient;
}
