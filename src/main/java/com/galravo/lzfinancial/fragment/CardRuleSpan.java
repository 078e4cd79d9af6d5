/*
 * Clickable text span that, when tapped, opens the content screen on a web page about the
 * same-card deposit and withdrawal rule, with a fixed title and sharing turned off. The adapter
 * attaches it to the bank-card link text.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galravo.lzfinancial.view.YZContentScreen;

class CardRuleSpan extends ClickableSpan {
    final CommonProblemAdapter adapter;

    CardRuleSpan(CommonProblemAdapter commonproblemadapter) {
        super();
        adapter = commonproblemadapter;
    }

    @Override
    public void onClick(View widget) {
        Bundle bundle = new Bundle();
        bundle.putString(WebViewFragment.URL_KEY,
                "http://h5.app.example/financing/cardinout.html");
        bundle.putString(WebViewFragment.TITLE_KEY, "同卡进出规则说明");
        bundle.putBoolean(WebViewFragment.NOT_SHARE_KEY, true);
        // The activity is read from the adapter's fragment at tap time, so the fragment must still
        // be attached when the span is clicked.
        YZContentScreen.launchWithExtras(adapter.fragment.getActivity(),
                WebViewFragment.CLASS_ID, bundle);
    }
}
