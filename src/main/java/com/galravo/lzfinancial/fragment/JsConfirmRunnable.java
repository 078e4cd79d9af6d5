/*
 * When run, confirms the JavaScript alert result so the page can continue. NoticeChromeClient
 * hands it to its dialog as the button action.
 */
package com.galravo.lzfinancial.fragment;

import android.webkit.JsResult;

class JsConfirmRunnable implements Runnable {
	final NoticeChromeClient chromeClient;
	final JsResult result;
	JsConfirmRunnable(NoticeChromeClient owner, JsResult res)
	{
		this.chromeClient = owner;
		this.result = res;
	}
	@Override
	public void run() {
		result.confirm();
	}
	
}
