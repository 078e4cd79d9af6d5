/*
 * Calls the page's getData function with NoticeFragment's requestData wrapped in single quotes.
 * loadUserData posts it to the UI thread.
 */
package com.galravo.lzfinancial.fragment;

class JsDataRunnable implements Runnable {

	final NoticeFragment fragment;
	JsDataRunnable(NoticeFragment owner)
	{
		this.fragment = owner;
	}
	@Override
	public void run() {

		if(fragment.webView != null && !"".equals(fragment.webView)) {
			fragment.webView.loadUrl("javascript:getData('" + fragment.requestData + "')");
		}

	}

}
