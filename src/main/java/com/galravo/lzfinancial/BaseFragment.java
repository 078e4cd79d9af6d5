/*
 * Gives page fragments default callbacks that the host screen and the title bar call: back
 * (allowed by default), share, title-bar back, the right-hand button and tab switching. When the
 * fragment is a tab, the TabPage is injected through setTabPage, and the default onTabSwitch
 * passes the switch straight back to that page. The class also has a helper to swap fragments in a
 * container of the host activity.
 */
package com.galravo.lzfinancial;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

/**
 * 所有页面Fragment的基类，页面按需重写返回、分享、标题栏右键和选项卡的回调。
 */
public class BaseFragment extends Fragment {
    // 所在的选项卡页面，作为选项卡时才有
    protected TabPage tabPage;

    /**
     * 返回键：true 表示允许返回
     */
    public boolean onBackPressed() {
        return true;
    }

    /**
     * 标题栏分享按钮
     */
    public void showSharePopup() {
    }

    public void onBackClick() {
    }

    /**
     * 标题栏右侧按钮
     */
    public void onRightButtonClick() {
    }

    public void setTabPage(TabPage page) {
        tabPage = page;
    }

    /**
     * 切换选项卡前调用，默认直接让选项卡页面构建新的选项卡
     */
    public void onTabSwitch() {
        // tabPage stays null for fragments that are not tabs, so the switch is then ignored. A
        // subclass that overrides this must call tabPage.onTabReady itself when the switch should
        // go ahead; otherwise the new tab is never built.
        if (tabPage != null) {
            tabPage.onTabReady();
        }
    }

    public void replaceFragment(int containerId, BaseFragment fragment) {
        // Uses the host activity's fragment manager, so the fragment must be attached
        // (getActivity() non-null). commit() runs the replacement asynchronously.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment);
        transaction.commit();
    }
}
