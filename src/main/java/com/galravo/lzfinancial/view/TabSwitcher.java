package com.galravo.lzfinancial.view;

/**
 * 主页的页签切换，由 TabContentFragment 实现并通过 MainScreen.setTabSwitcher 注册。
 */
public interface TabSwitcher {
    /**
     * @param index 页签下标 0-3，与底部菜单一致
     */
    void switchTab(int index);
}
