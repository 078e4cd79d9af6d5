/*
 * Click handler that opens the user level explanation page in the web view screen. It passes the
 * page URL, a screen title and a flag that turns sharing off, and launches from the title's
 * context, which must be set before a click arrives.
 */
package com.galravo.lzfinancial.widget;

import android.os.Bundle;
import android.view.View;

import com.galravo.lzfinancial.fragment.WebViewFragment;
import com.galravo.lzfinancial.view.YZContentScreen;

class TitleLevelClickListener implements View.OnClickListener {
    final CustomTitle title;

TitleLevelClickListener(CustomTitle customTitle) {
        this.title = customTitle;
        }

@Override
public void onClick(View view) {
        Bundle extras = new Bundle();
        extras.putString(WebViewFragment.URL_KEY, "http://h5.app.example/userlevel.html");
        extras.putString(WebViewFragment.TITLE_KEY, "用户等级说明");
        extras.putBoolean(WebViewFragment.NOT_SHARE_KEY, true);
        YZContentScreen.launchWithExtras(title.context,WebViewFragment.CLASS_ID,extras);
        }
        }
