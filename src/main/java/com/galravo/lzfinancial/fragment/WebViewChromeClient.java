/*
 * Handles browser-side events for WebViewFragment's WebView. Geolocation requests become an
 * allow/deny dialog that always answers the callback. Page alerts become an app dialog whose
 * action confirms the JavaScript result through JsResultConfirmTask.
 */
package com.galravo.lzfinancial.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galravo.lzfinancial.dialog.DialogUtil;

class WebViewChromeClient extends WebChromeClient {
	final WebViewFragment fragment;

	WebViewChromeClient(WebViewFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		// Asks the user before granting geolocation to the requesting origin
		final String requestOrigin = origin;
		final GeolocationPermissions.Callback permissionCallback = callback;
		Activity activity = fragment.getActivity();
		// With no activity attached there is nothing to show a dialog on, so the origin is denied
		// at once and the callback still gets an answer.
		if (activity == null) {
			permissionCallback.invoke(requestOrigin, false, false);
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle("提示")
				.setMessage(requestOrigin + " 请求获取您的位置信息")
				.setPositiveButton("允许", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The final false means the choice is not retained, so the origin will be
						// asked again next time.
						permissionCallback.invoke(requestOrigin, true, false);
					}
				})
				.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						permissionCallback.invoke(requestOrigin, false, false);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Dismissing by back or an outside tap counts as a denial, so every path
						// answers the callback.
						permissionCallback.invoke(requestOrigin, false, false);
					}
				})
				.show();
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		// Returning true tells the WebView the app handles the alert. The page waits until the
		// dialog's action runs the task and confirms the result.
		DialogUtil.showDialog(fragment.getActivity(), "提示", message, "确定", new JsResultConfirmTask(this, result));
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}
}
