/*
 * WebChromeClient for AboutUsFragment2's WebView: it grants every geolocation request, shows
 * JavaScript alerts as app dialogs and copies page load progress into the owner's progressBar.
 */
package com.galravo.lzfinancial.fragment;

import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galravo.lzfinancial.dialog.DialogUtil;

class ProgressWebChromeClient extends WebChromeClient
{
  final AboutUsFragment2 owner;

  ProgressWebChromeClient(AboutUsFragment2 paramAboutUsFragment2)
  {
    this.owner = paramAboutUsFragment2;
  }

  @Override
  public void onGeolocationPermissionsShowPrompt(String paramString, GeolocationPermissions.Callback paramCallback)
  {
    // Allows the origin without retaining the decision, so WebView asks again on later requests
    // from it.
    paramCallback.invoke(paramString, true, false);
    super.onGeolocationPermissionsShowPrompt(paramString, paramCallback);
  }

  @Override
  public boolean onJsAlert(WebView paramWebView, String paramString1, String paramString2, JsResult paramJsResult)
  {
    // Returning true tells WebView the alert is handled here, so the page's script waits until the
    // JsResult handed to JsConfirmTask is resolved.
    DialogUtil.showDialog(this.owner.getActivity(), "提示", paramString2, "确定", new JsConfirmTask(this, paramJsResult));
    return true;
  }

  @Override
  public void onProgressChanged(WebView paramWebView, int paramInt)
  {
    super.onProgressChanged(paramWebView, paramInt);
    this.owner.progressBar.setProgress(paramInt);
  }
}
