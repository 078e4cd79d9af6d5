/*
 * Hosts a WebView that loads the URL passed in its arguments, or a fixed default portal address.
 * JavaScript and DOM storage are enabled and caching is off, so each load goes to the network.
 * Navigation is handled by FragmentWebViewClient and dialogs by WebViewChromeClient. Both receive
 * this fragment and share its url field: the client updates it, and it feeds the Referer on later
 * links. A share popup built from FlowPanelView.banners is dismissed by back or on destroy.
 */
package com.galravo.lzfinancial.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.umeng.a.f;
import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.widget.SharePopupWindow;

import qualalio.android.b89.widget.FlowPanelView;

public class WebViewFragment extends BaseFragment {
	public static final int CLASS_ID = WebViewFragment.class.hashCode();
	
	private WebView webView;
	private String title;
	private String content;
	private String imageUrl;
	private String preText;
	/**
	 * Package-private so FragmentWebViewClient can read and update it as pages finish or fail.
	 */
	String url;
	private SharePopupWindow sharePopup;
	public static String appTitle = "示例应用";
	/**
	 * The argument keys are public static but not final, so any code can reassign them.
	 */
	public static String URL_KEY = "url_key";
	public static String TITLE_KEY = "url_title";
	public static String INFOS_KEY = "infos";
	public static String CONTENT_KEY = "url_content";
	public static String IMG_KEY = "url_img";
	public static String PRE_KEY = "url_pre";
	public static String NOT_SHARE_KEY = "url_not_share";
	
	private final String tag = "MyWebViewFragment";
	
	private String[] shareNames;
	private int[] shareIcons;
	public WebViewFragment(){
		shareNames = new String[]{"微信","朋友圈","QQ"};
		shareIcons = new int[] {R.drawable.yz_wechat,R.drawable.yz_wechat_moments, R.drawable.yz_qq};	
	}	
	
	public static WebViewFragment newInstance(Bundle args) {
		WebViewFragment fragment = new WebViewFragment();
		if (args != null) {
			fragment.setArguments(args);
		}
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments, url gets the default address and the other fields get "". With
		// arguments, a missing key gives null; only url is then replaced with the default.
		url = getArguments() != null ? getArguments().getString(URL_KEY) : "https://www.loan-portal.example/wap/4";
		title = getArguments() != null ? getArguments().getString(TITLE_KEY) : "";
		content = getArguments() != null ? getArguments().getString(CONTENT_KEY) : "";
		imageUrl = getArguments() != null ? getArguments().getString(IMG_KEY) : "";
		preText = getArguments() != null ? getArguments().getString(PRE_KEY) : "";
		if (TextUtils.isEmpty(url)) {
			url = "https://www.loan-portal.example/wap/4";
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.fragment_webview, null);
		webView = (WebView) convertView.findViewById(R.id.shareWebView);	
		initWebView();
		return convertView;
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initWebView() {
		final WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webSettings.setSupportZoom(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		// LOAD_NO_CACHE makes each load fetch from the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAppCacheMaxSize(1024);
		webSettings.setAppCacheEnabled(false);
		// Both clients are set before loadUrl, so the first load's callbacks already reach them.
		webView.setWebChromeClient(new WebViewChromeClient(this));
		webView.setWebViewClient(new FragmentWebViewClient(this));
		webView.loadUrl(url);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the popup so its window does not outlive the fragment.
		dismissSharePopup();
	}
	
	private void dismissSharePopup(){
		if(sharePopup!=null&&sharePopup.isShowing())
			sharePopup.dismiss();
	}
	
	@Override
	public void showSharePopup(){
		if(sharePopup==null||!sharePopup.isShowing()){
			// A new view is inflated on every call but used only when the popup is first created.
			View view = getActivity().getLayoutInflater().inflate(R.layout.share_pic_view, null);
			if(sharePopup==null){
				sharePopup = new SharePopupWindow(getActivity(), view, shareNames, shareIcons);
				// Takes the banners present at creation; later changes to FlowPanelView.banners
				// are not picked up.
				sharePopup.setInfoList(FlowPanelView.banners);
			}
			sharePopup.show();
		}
	}
	
	@Override 
	public boolean onBackPressed(){
		// Returns false after closing an open share popup, and true otherwise.
		boolean backpressed = true;
		if(sharePopup!=null&&sharePopup.isShowing()){
			sharePopup.dismiss();
			backpressed = false;
		}
		return backpressed;
	}
	@Override
	public void onResume() {
		super.onResume();
		f.a(tag); 
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void onPause() {
		super.onPause();
		f.b(tag); 

	}

}
