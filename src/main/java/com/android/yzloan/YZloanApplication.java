package com.android.yzloan;

import android.app.Application;

/**
 * 应用入口，MainScreen 等处把 getApplication() 转成此类型，作为图片缓存的宿主。
 */
public class YZloanApplication extends Application {
}
