/*
 * WebChromeClient for NoticeFragment's WebView that grants geolocation requests, shows page alerts
 * as app dialogs, and copies load progress into the fragment's progress bar.
 */
package com.galravo.lzfinancial.fragment;

import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galravo.lzfinancial.dialog.DialogUtil;

class NoticeChromeClient extends WebChromeClient {
	final NoticeFragment fragment;;
	NoticeChromeClient(NoticeFragment owner)
	{
		this.fragment = owner;
	}
	
	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
	{
		// These arguments grant access for this origin without retaining the grant.
		callback.invoke(origin, true, false);
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		DialogUtil.showDialog(fragment.getActivity(),"提示",message,"确定",new JsConfirmRunnable(this, result));
		// Returning true makes the WebView wait until the dialog button confirms the result
		// through JsConfirmRunnable.
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		fragment.progressBar.setProgress(newProgress);
	}
	
}
