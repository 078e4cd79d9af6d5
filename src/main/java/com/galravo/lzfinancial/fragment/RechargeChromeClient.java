/*
 * Handles page-level events of the payment WebView for RechargeWebFragment: JS alerts become
 * native dialogs, load progress drives the fragment's progress bar, and geolocation requests are
 * granted.
 */
package com.galravo.lzfinancial.fragment;

import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galravo.lzfinancial.dialog.DialogUtil;

class RechargeChromeClient extends WebChromeClient {

	RechargeChromeClient(RechargeWebFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		DialogUtil.showDialog(this.fragment.getActivity(), "提示", message, "确定",
				new JsConfirmRunnable2(this, result));
		// Returning true tells the WebView the alert is handled, so the page's alert() waits until
		// JsConfirmRunnable2 calls confirm on OK.
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		this.fragment.progressBar.setProgress(newProgress);
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		// Grants access for this origin without retaining the choice, so a later request from it
		// reaches this method again.
		callback.invoke(origin, true, false);
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}

	final RechargeWebFragment fragment;
}
