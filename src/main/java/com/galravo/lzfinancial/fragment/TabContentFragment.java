/*
 * Hosts one of four main-screen pages in a child container and changes it when MainScreen's bottom
 * menu calls switchTab. On attach it registers itself as that activity's TabSwitcher, so it only
 * works inside a MainScreen. switchTab always records the index, but it builds the page only once
 * the view exists; otherwise onViewCreated builds it later. Every switch creates a new page
 * fragment that replaces the old one, and the optional PageChangeListener hears each selection,
 * even one made before the view exists.
 */
package com.galravo.lzfinancial.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.view.MainScreen;
import com.galravo.lzfinancial.view.TabSwitcher;

/**
 * 主页内容：按底部菜单下标显示一个页签。
 * 0 首页 HomeFragment，1 我的资料 PersonalInfoFragment，2 我的账户 MyAccountFragment，
 * 3 更多 CustomServiceFragment。
 */
public class TabContentFragment extends BaseFragment implements TabSwitcher {

    private PageChangeListener pageListener;
    // 非 0 时交给 MyAccountFragment.newInstance(int)
    private int subType;
    // 当前页签，-1 表示还没有显示任何页签
    private int currentIndex = -1;

    public static TabContentFragment newInstance() {
        return new TabContentFragment();
    }

    /**
     * The subType given here only matters when page 2 is built.
     */
    public static TabContentFragment newInstance(int subType) {
        TabContentFragment fragment = new TabContentFragment();
        fragment.subType = subType;
        return fragment;
    }

    public void setPageListener(PageChangeListener listener) {
        this.pageListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        // The cast throws if the host activity is not a MainScreen.
        super.onAttach(context);
        // MainScreen 的底部菜单通过 TabSwitcher 切换页签
        ((MainScreen) context).setTabSwitcher(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 视图建好之前要求的页签，在这里补上
        if (currentIndex >= 0) {
            showTab(currentIndex);
        }
    }

    /**
     * 每次 MainScreen.onResume 时调用。各页签在自己的 onResume 里重新请求数据，这里不再重复加载。
     */
    public void refresh() {
    }

    @Override
    public void switchTab(int index) {
        // The index is not range-checked; any value other than 1, 2 or 3 shows the home page.
        currentIndex = index;
        if (getView() != null) {
            showTab(index);
        }
        if (pageListener != null) {
            pageListener.onPageSelected(index);
        }
    }

    /**
     * A new page fragment is built on each call, so a page's state is not kept across switches.
     */
    private void showTab(int index) {
        BaseFragment tab;
        if (index == 1) {
            tab = new PersonalInfoFragment();
        } else if (index == 2) {
            tab = subType != 0 ? MyAccountFragment.newInstance(subType) : MyAccountFragment.createInstance();
        } else if (index == 3) {
            tab = CustomServiceFragment.newInstance();
        } else {
            tab = HomeFragment.newInstance();
        }
        // replace removes the previous page from the container. commit schedules the change, so
        // the new page appears once pending transactions run.
        getChildFragmentManager().beginTransaction().replace(R.id.tab_content_frame, tab).commit();
    }
}
