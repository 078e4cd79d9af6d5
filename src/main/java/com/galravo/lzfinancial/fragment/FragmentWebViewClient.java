/*
 * Routes navigation for the WebView hosted by WebViewFragment. Links starting with "tel:" go to
 * the system as a view intent. Every other link is reloaded in the same view with a Referer
 * header. The fragment's url field is the shared state: it is written when a page finishes or
 * fails, and read as the Referer for the next link.
 */
package com.galravo.lzfinancial.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;

class FragmentWebViewClient extends WebViewClient {
	final WebViewFragment fragment;

	FragmentWebViewClient(WebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Both branches handle the link here and the method returns true, so the WebView never
		// follows the link on its own.
		if (url.startsWith("tel:")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			fragment.startActivity(intent);
		} else {
			HashMap<String, String> extraHeaders = new HashMap<String, String>();
			// fragment.url is the last page that finished or failed loading, so the Referer is
			// that page rather than the page currently in view.
			extraHeaders.put("Referer", fragment.url);
			view.loadUrl(url, extraHeaders);
		}
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		fragment.url = url;
	}

	@Override
	public void onPageStarted(WebView view, final String url, Bitmap favicon) {

	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// On a failed load the failing address becomes fragment.url, so the next link reports it
		// as its Referer.
		fragment.url = failingUrl;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Cancelling stops the load on any certificate error, with no prompt, so such pages are
		// never shown.
		handler.cancel();
	}
}
