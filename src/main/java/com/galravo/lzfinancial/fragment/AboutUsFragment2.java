/*
 * Shows a fixed web page in a WebView with a progress bar. onCreateView inflates the layout, binds
 * both views and calls setupWebView, which configures the settings and starts the load. The
 * progress client is handed this fragment, so it can reach the progressBar field. When the
 * fragment is destroyed, the app-wide cookie store drops its session cookies.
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
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;

public class AboutUsFragment2 extends BaseFragment {
    private final String tag = "AboutUsFragment2";
    /**
     * Derived from the class object's hash code, so it stays the same within one process but is
     * not a literal constant.
     */
    public static final int FRAGMENT_ID = AboutUsFragment2.class.hashCode();
    private WebView webView;
    ProgressBar progressBar;
    /**
     * Holds the address last loaded; only setupWebView sets it.
     */
    String currentUrl = "";
    
    public static AboutUsFragment2 newInstance() {
        final AboutUsFragment2 fragment = new AboutUsFragment2();
        return fragment;
    }
    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void setupWebView() {
        final WebSettings webSet = webView.getSettings();
        webSet.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSet.setSupportZoom(true);
        webSet.setDatabaseEnabled(true);
        webSet.setDomStorageEnabled(true);
        webSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSet.setJavaScriptCanOpenWindowsAutomatically(true);
        webSet.setAppCacheMaxSize(1024);  
        webSet.setAppCacheEnabled(false);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        webView.setWebChromeClient(new ProgressWebChromeClient(this));
        webView.setWebViewClient(new WebViewClient());
        currentUrl = "https://h5.loanapp.example/financing/aboutus.html";
        webView.loadUrl(currentUrl);
    }
    
    private void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookie acceptance is switched on for the shared CookieManager before session cookies are
        // removed, so later WebViews still accept cookies.
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters from the container are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_bank_limit, null);
        webView = (WebView) view.findViewById(R.id.web_view);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        setupWebView();
        return view;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        clearCookies();
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.f.b("AboutUsFragment2");
    }
    @Override
	public void onResume() {
		super.onResume();
		com.umeng.a.f.a("AboutUsFragment2");
		// Each resume forces the soft keyboard to stay hidden for the host window.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
}
