package com.galravo.lzfinancial.fragment;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.view.YZContentScreen;

class RechargeWebViewClient extends WebViewClient {

	RechargeWebViewClient(RechargeWebFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// cancel() stops the load, so a page with a certificate error is not shown.
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("location://paysubmit")) {
			AppUtils.recordFragment(RechargeWithdrawalFragment.FRAGMENT_ID);
			this.fragment.getActivity().finish();
			YZContentScreen.launch(this.fragment.getActivity(), TransactionRecordsFragment.FRAGMENT_ID);
		}
		// Returning true for every URL means the WebView never loads a clicked link itself, the
		// paysubmit one included.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Runs for each finished page, so getPayData is called again after every load.
		this.fragment.getActivity().runOnUiThread(new ScriptRunnable(this));
	}

	final RechargeWebFragment fragment;
}
