/*
 * Shows a payment web page and hands it the recharge data. onCreate copies the Bundle arguments,
 * and onCreateView sets up the WebView with RechargeChromeClient and RechargeWebViewClient, starts
 * loading the url argument or defaultUrl, then builds requestBody. When a page finishes,
 * RechargeWebViewClient posts ScriptRunnable, which passes requestBody to the page's getPayData
 * function as a quoted JS string. The "type" argument picks the JSON fields, and onDestroy drops
 * the session cookies.
 */
package com.galravo.lzfinancial.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.util.Random;

import org.json.JSONObject;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.data.AppStartup;

public class RechargeWebFragment extends BaseFragment {

	/**
	 * Identity hash of the class; RechargeConfirmFragment passes it to
	 * YZContentScreen.launchWithExtras to open this fragment, and it holds only within one process
	 * run.
	 */
	public static final int classId = RechargeWebFragment.class.hashCode();

	public static String title = "充值支付";

	private String amount;
	private String bankNumber;
	private String bankId;
	private String channelNo;
	private String customerName;
	private String cardNo;
	private String bankCode;
	private String tradeNo;
	private String orderId;
	private String mobile;

	public static RechargeWebFragment newInstance(Bundle args) {
		RechargeWebFragment fragment = new RechargeWebFragment();
		if (args != null) {
			fragment.setArguments(args);
		}
		return fragment;
	}

	/**
	 * Read by ScriptRunnable through RechargeWebViewClient.fragment when a page finishes.
	 */
	String requestBody;
	private String productType;
	private String url;
	/**
	 * webView and progressBar are read by ScriptRunnable and RechargeChromeClient; both are set in
	 * onCreateView before setupWebView attaches those clients.
	 */
	WebView webView;
	ProgressBar progressBar;
	private int payType;
	private String defaultUrl = "https://h5.lender.example/confirmpay.html";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_web_layout, null);
		this.webView = (WebView) view.findViewById(R.id.web_view);
		this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		setupWebView();
		// Built after loadUrl; loading is asynchronous and its callbacks arrive later on the main
		// thread, so requestBody is set before onPageFinished posts ScriptRunnable.
		this.requestBody = buildRequestJson();
		return view;
	}

	private String buildRequestJson() {
		JSONObject result = new JSONObject();
		try {
			// payType 0, also the value when "type" is absent since Bundle.getInt defaults to 0,
			// sends the full recharge fields; 1 sends only customer, product type and signature;
			// any other value gives "{}".
			if(payType == 0){
				// JSONObject.put with a null value removes the key, so absent arguments are left
				// out of the JSON rather than sent as null.
				result.put("customerId", AppSession.userInfo.userId);
				result.put("bankId", this.bankId);
				result.put("rechageAmount", this.amount);
				result.put("bankNo", this.bankNumber);
				// The "bankName" key gets the code AppStartup.bankInfo finds for the bankCode
				// field, which holds the "bankName" argument.
				result.put("bankName", AppStartup.bankInfo(bankCode).bankCode);
				result.put("cardNo", this.cardNo);
				result.put("customerName", this.customerName);
				result.put("channelNo", this.channelNo);
				result.put("signature", AppSession.userInfo.signature);
				result.put("mobile", this.mobile);
				result.put("tradeNo", this.tradeNo);
				result.put("orderId", this.orderId);
			}else if(1 == payType){
				result.put("customerId", AppSession.userInfo.userId);
				result.put("producttype", productType);
				result.put("signature", AppSession.userInfo.signature);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If a put throws, the keys added before it are still returned.
		return result.toString();
	}

	@Override
	public void onCreate(Bundle inState) {
		super.onCreate(inState);
		this.amount = getArguments() != null ? getArguments().getString(RechargeWithdrawalFragment.KEY_RECHARGE_AMOUNT) : "0.00";
		this.bankNumber = getArguments() != null ? getArguments().getString("bank_number") : "";
		this.bankId = getArguments() != null ? getArguments().getString("bank_id") : "";
		this.channelNo = getArguments() != null ? getArguments().getString("verifyChannelNo") : "";

		this.customerName = getArguments() != null ? getArguments().getString("accName") : "";
		this.cardNo = getArguments() != null ? getArguments().getString("cardNo") : "";
		// The bankCode field is filled from the "bankName" argument, the key
		// RechargeConfirmFragment sets.
		this.bankCode = getArguments() != null ? getArguments().getString("bankName") : "";
		this.tradeNo = getArguments() != null ? getArguments().getString("tradeNo") : "";
		this.orderId = getArguments() != null ? getArguments().getString("orderId") : "";
		this.mobile = getArguments() != null ? getArguments().getString("mobile") : "";
		
		this.url = getArguments() != null ? getArguments().getString("url") : "";
		this.productType = getArguments() != null ? getArguments().getString("productType") : "";
		this.payType = getArguments() != null ? getArguments().getInt("type") : 0;
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void setupWebView() {
		WebSettings webSettings = this.webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webSettings.setSupportZoom(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		// Mode 2 is WebSettings.LOAD_NO_CACHE, so pages are loaded from the network instead of the
		// cache.
		webSettings.setCacheMode(2);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAppCacheMaxSize(1024L);
		webSettings.setAppCacheEnabled(false);
		this.webView.setWebChromeClient(new RechargeChromeClient(this));
		this.webView.setWebViewClient(new RechargeWebViewClient(this));
		Random random = new Random();
		// An empty or absent url argument falls back to defaultUrl.
		if (TextUtils.isEmpty(this.url)) {
			this.url = this.defaultUrl;
		}
		// The random v value, 0 to 99999, e.g. "?v=4821", makes each load a different URL so a
		// cached copy is not reused.
		String url = this.url + "?v=" + random.nextInt(100000);
		this.webView.loadUrl(url);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Session cookies are dropped when the fragment is destroyed, so a later payment page
		// starts without them.
		clearCookies();
	}

	private void clearCookies() {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();
	}

	private final String logTag = "RechargeWebViewFragment";

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.f.b(logTag);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.f.a(logTag);
	}
}
