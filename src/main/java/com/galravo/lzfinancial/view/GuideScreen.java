/*
 * Runs the first-run guide: it inflates a GuideView as the whole content, tells it the display
 * height in pixels, and releases it when the Activity is destroyed.
 */
package com.galravo.lzfinancial.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.galravo.lzfinancial.AppConfig;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.WindowsManager;

import qualalio.android.b89.widget.GuideView;

/**
 * 安装引导页面
 */
public class GuideScreen extends WindowsManager {
    private GuideView guideView;

    /**
     * 启动
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GuideScreen.class);
        context.startActivity(intent);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // The height comes from the default display at creation time; AppConfig.screenHeight,
        // logged below, is a separate app-wide value.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        guideView = (GuideView) View.inflate(this, R.layout.activity_guide_viewstyle, null);
        setContentView(guideView);
        guideView.setViewFlowHeight(metric.heightPixels);//设置屏幕高度
        Log.e(GuideScreen.class.getName(), "height = " + AppConfig.screenHeight);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null if initContent never got as far as inflating the view, so the release is guarded.
        if (guideView != null) {
            guideView.release();
        }
    }
}
