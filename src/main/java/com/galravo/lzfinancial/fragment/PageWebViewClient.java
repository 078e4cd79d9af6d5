/*
 * Routes a web view's page events back to its NoticeFragment. When a load finishes, it stores the
 * page URL in the fragment's url field and then calls loadUserData. A load error stores the
 * failing URL there instead. All link clicks are intercepted: tel: links go to the system through
 * a VIEW intent, and other links load in the same view with the last stored URL sent as the
 * Referer header.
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

class PageWebViewClient extends WebViewClient {

    /**
     * The fragment's url field is shared state: it is written here and read back as the Referer.
     */
    final /* synthetic */ NoticeFragment host;

    PageWebViewClient(NoticeFragment frag) {
        this.host = frag;
    }

    @Override
    public void onLoadResource(WebView paramWebView, String paramString) {
        super.onLoadResource(paramWebView, paramString);
    }

    @Override
    public void onPageFinished(WebView paramWebView, String paramString) {
        super.onPageFinished(paramWebView, paramString);
        this.host.url = paramString;
        host.loadUserData();
    }

    @Override
    public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
    }

    @Override
    public void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2) {
        this.host.url = paramString2;
    }

    @Override
    public void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler,
                                   SslError paramSslError) {
        // Pages with an invalid certificate are not loaded
        paramSslErrorHandler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
        if (paramString.startsWith("tel:")) {
            Intent localIntent = new Intent();
            localIntent.setAction("android.intent.action.VIEW");
            localIntent.setData(Uri.parse(paramString));
            host.startActivity(localIntent);
        } else {
            HashMap<String, String> localHashMap = new HashMap<String, String>();
            localHashMap.put("Referer", host.url);
            paramWebView.loadUrl(paramString, localHashMap);
        }
        // Returning true stops the web view from loading the URL itself, since loadUrl above has
        // already started that load.
        return true;
    }
}
