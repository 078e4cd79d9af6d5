/*
 * Intercepts taps on group headers. Groups 2 and 5 open a web page in the content screen instead
 * of expanding, and every other group falls through to normal expand and collapse.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.galravo.lzfinancial.view.YZContentScreen;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final CommonProblemFragment owner;

    GroupClickListener(CommonProblemFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
            int groupPosition, long id) {
        // These positions match the order of loadGroups, index 2 being the plan-guarantee topic
        // and 5 the referral topic; reordering groups means updating these and the adapter's
        // checks.
        if (groupPosition == 2) {
            // 跳转至小指计划保障页面
            Bundle bundle = new Bundle();
            bundle.putString(WebViewFragment.URL_KEY,
                    "http://h5.app.example/financing/plansafe.html");
            bundle.putString(WebViewFragment.TITLE_KEY, "计划保障");
            bundle.putBoolean(WebViewFragment.NOT_SHARE_KEY, true);
            YZContentScreen.launchWithExtras(owner.getActivity(),
                    WebViewFragment.CLASS_ID, bundle);
            // Returning true consumes the click, so the group never expands.
            return true;
        } else if (groupPosition == 5) {
            // 跳转至推荐活动页面
            Bundle bundle = new Bundle();
            bundle.putString(WebViewFragment.URL_KEY,
                    "https://www.app.example/wap/5.html");
            bundle.putString(WebViewFragment.TITLE_KEY, "我的推荐");
            bundle.putBoolean(WebViewFragment.NOT_SHARE_KEY, true);
            YZContentScreen.launchWithExtras(owner.getActivity(),
                    WebViewFragment.CLASS_ID, bundle);
            return true;
        }
        // False lets the list toggle the group as usual, which in turn fires SingleExpandListener.
        return false;
    }

}
