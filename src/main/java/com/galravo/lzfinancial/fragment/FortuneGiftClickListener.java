/*
 * Opens a WebViewFragment screen for a fixed page when FortuneInfoFragment's gift banner is
 * clicked. The URL, the title and a no-share flag go into a Bundle handed to
 * YZContentScreen.launchWithExtras.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.view.View;

import com.galravo.lzfinancial.view.YZContentScreen;

class FortuneGiftClickListener implements View.OnClickListener {
	final FortuneInfoFragment fragment;
	FortuneGiftClickListener(FortuneInfoFragment f){
		fragment = f;
	}
	@Override
    public void onClick(View v) {
        Bundle extras = new Bundle();
        extras.putString(WebViewFragment.URL_KEY,
                "http://mp.weixin.qq.com/s?__biz=MzA5NjkwNTQyMA==&mid=207712797&idx=1&sn=16050cd668d27de492dd1a422235c7b1#rd");
        extras.putString(WebViewFragment.TITLE_KEY, "理财送好礼");
        extras.putBoolean(WebViewFragment.NOT_SHARE_KEY, true);
        // getActivity() is read at click time, so the fragment has to be attached when the click
        // arrives.
        YZContentScreen.launchWithExtras(fragment.getActivity(), WebViewFragment.CLASS_ID, extras);
    }

}
