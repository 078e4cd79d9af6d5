/*
 * Holds the screen size in pixels as static fields, which stay 0 until a WindowsManager activity
 * has been created, and reads the province names from the string array resource.
 */
package com.galravo.lzfinancial;

import android.content.Context;

/**
 * 全局配置：屏幕尺寸由 WindowsManager.onCreate 设置
 */
public class AppConfig {
    public static int screenWidth;
    public static int screenHeight;

    /**
     * 省份列表
     */
    public static String[] getItems(Context context) {
        return context.getResources().getStringArray(R.array.province_items);
    }
}
