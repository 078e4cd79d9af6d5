/*
 * Base activity for every screen. onCreate runs a fixed sequence: it drops the system title bar,
 * registers the screen in AppUtils' list of open screens, and records the display size in
 * AppConfig. Only then does it hand over to the subclass's initContent. onDestroy removes the
 * screen from that list again. The toast and alert helpers delegate to DialogUtil with this
 * activity as the context.
 */
package com.galravo.lzfinancial;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Window;

import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.dialog.DialogUtil;

/**
 * 所有页面的基类：去掉系统标题栏，登记打开的页面，记录屏幕尺寸，然后由子类在 initContent 中构建页面。
 */
public abstract class WindowsManager extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 每个页面有自己的标题控件
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Registration lets AppUtils.closeActivity, resetScreens and recordFragment find and
        // finish this screen. The matching removal is in onDestroy.
        AppUtils.addScreen(this);

        // The size is measured again on every activity creation, so AppConfig holds the pixel size
        // of the display as seen by the most recently created screen.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        AppConfig.screenWidth = metric.widthPixels;
        AppConfig.screenHeight = metric.heightPixels;

        // Called last, so subclass setup can already rely on the AppConfig size, the registration
        // and the title-bar choice; the window feature has to be requested before any content view
        // is set.
        initContent(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Removes the screen before super.onDestroy; until this point the static list keeps a
        // reference to the activity.
        AppUtils.removeScreen(this);
        super.onDestroy();
    }

    /**
     * 构建页面
     */
    public abstract void initContent(Bundle savedInstanceState);

    /**
     * 替换容器中的Fragment
     */
    public void replaceFragment(int containerId, Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment);
        transaction.commit();
    }

    /**
     * 打开页面
     */
    public void openScreen(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    public void showToast(String msg) {
        DialogUtil.showToast(this, msg);
    }

    public void showAlert(String msg) {
        DialogUtil.showMessageDialog(this, msg);
    }

    /**
     * 点击确定后执行 onOk
     */
    public void showAlert(String msg, Runnable onOk) {
        // The single button is labelled "确定"; onOk is passed to DialogUtil to run when it is
        // pressed.
        DialogUtil.showDialog(this, msg, "确定", onOk);
    }
}
