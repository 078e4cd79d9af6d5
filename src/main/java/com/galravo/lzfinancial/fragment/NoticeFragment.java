/*
 * Hosts a WebView that loads a fixed message page with JavaScript, DOM storage and database
 * storage on and browser caching off, with NoticeChromeClient and PageWebViewClient attached.
 * loadUserData builds a small JSON string from the stored user settings and posts JsDataRunnable,
 * which hands it to the page's getData function. Session cookies are removed when the fragment is
 * destroyed. The ResponseListener methods do nothing.
 */
package com.galravo.lzfinancial.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.umeng.a.f;
import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.session.AppSettings;

import qualalio.android.b89.net.ResponseListener;

public class NoticeFragment extends BaseFragment implements ResponseListener {

	private final String TAG = "NoticeFragement";
	public  final static int FRAGMENT_ID = NoticeFragment.class.hashCode();
	/**
	 * Package-private so that JsDataRunnable and NoticeChromeClient can reach it. It is set in
	 * onCreateView.
	 */
	WebView webView;
	/**
	 * 加载进度的 progressBar
	 */
	ProgressBar progressBar;
	private String userId;
	private String productType;
	private String signature;
	/**
	 * Set by loadUserData and read by JsDataRunnable.
	 */
	String requestData;

	public static NoticeFragment newInstance() {
		NoticeFragment fragment = new NoticeFragment();

		return fragment;
	}

	/**
	 * Values are inserted as they are. With userId 42 and signature abc, the result is
	 * {"id":"42","producttype":"T004","signature":"abc"}.
	 */
	final void loadUserData()
	{
		AppSettings settings = AppSession.getUserInfo(getActivity());
		userId = settings.userId;
		productType = "T004";
		signature = settings.signature;

		StringBuilder stringBuilder = new StringBuilder();
		//data={"id":"用户Id","producttype":"产品类型","signature":"签名"}
		stringBuilder.append("{\"id\":\"");
		stringBuilder.append(userId);
		stringBuilder.append("\",");
		stringBuilder.append("\"producttype\":\"");
		stringBuilder.append(productType);
		stringBuilder.append("\",");
		stringBuilder.append("\"signature\":\"");
		stringBuilder.append(signature);
		stringBuilder.append("\"}");

		requestData = stringBuilder.toString();
		// WebView calls must run on the UI thread, so the JavaScript call is posted rather than
		// made directly. The fragment must be attached here for getActivity to return the
		// activity.
		getActivity().runOnUiThread(new JsDataRunnable(this));
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View childView = inflater.inflate(R.layout.base_web_view, null);
		webView = (WebView) childView.findViewById(R.id.web_view);
		progressBar = (ProgressBar) childView.findViewById(R.id.progress_bar);

		setupWebView();
		return childView;
	}

	@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
	private void setupWebView()
	{
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setScrollBarStyle(0);//滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
		webSettings.setSupportZoom(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用浏览器缓存
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAppCacheMaxSize(1024L);
		webSettings.setAppCacheEnabled(false);
		//html中的alert/confirm/prompt
		webView.setWebChromeClient(new NoticeChromeClient(this));
		webView.setWebViewClient(new PageWebViewClient(this));

		url = "https://h5.service.example/financing/message.html";
		webView.loadUrl(url);
	}

	/**
	 * Keeps cookies accepted but drops session cookies, meaning those without an expiry.
	 */
	private void clearCookies() {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();
	}

	String url = "";

	@Override
	public void onDestroy() {
		super.onDestroy();
		clearCookies();
	}

	@Override
	public void onResume() {
		super.onResume();
		f.a(TAG);
		// The soft keyboard is set to stay hidden each time the screen resumes.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void onPause() {
		super.onPause();
		f.b(TAG);
	}

	/**
	 * Parsing yields null here, and onResponse below does nothing with what it receives.
	 */
	@Override
	public Object parseResponse(String response, String url) {
		return null;
	}

	@Override
	public void onRequestError(Exception e) {

	}

	@Override
	public void onResponse(Object obj, String s) {

	}
}
