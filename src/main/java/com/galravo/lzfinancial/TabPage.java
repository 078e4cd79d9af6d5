package com.galravo.lzfinancial;

/**
 * 带选项卡的页面，由选项卡中的Fragment回调
 */
public interface TabPage {

    /**
     * 构建当前选中的选项卡
     */
    void onTabReady();

    /**
     * 选项卡保存后，转到下一个未填写的部分并重新加载资料
     */
    void refresh(boolean refreshCurrentTab);
}
