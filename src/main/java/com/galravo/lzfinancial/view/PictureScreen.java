/*
 * Previews an image full screen: start passes a file path as the path extra, and initContent loads
 * that image through ImageSelector, scales it and shows it in an ImageView that is the whole
 * content.
 */
package com.galravo.lzfinancial.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.android.yzloan.YZloanApplication;
import com.galravo.lzfinancial.WindowsManager;
import qualalio.android.b89.util.ImageUtils;
import qualalio.android.b89.util.ImageSelector;

/**
 * 图片预览查看类
 */
public class PictureScreen extends WindowsManager {
    private ImageSelector imageLoader;
    private YZloanApplication app;
    public String imagePath;
    private int imageSize;
    private final String pageName = "PictureScreen";
    private Bitmap imageBitmap;

    public static void start(Context contexts, String path) {
        Intent intent = new Intent(contexts, PictureScreen.class);
        intent.putExtra("path", path);
        contexts.startActivity(intent);
    }

    private void initImageLoader() {
        app = (YZloanApplication) getApplication();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Half the longer screen side, e.g. 1080×1920 gives 1920 / 2 = 960, used both as the
        // loader's size and as the width and height passed to scaleBitmap.
        imageSize = (metrics.heightPixels > metrics.widthPixels ? metrics.heightPixels : metrics.widthPixels) / 2;
        imageLoader = new ImageSelector(this, imageSize);
    }

    @Override
    public void initContent(Bundle arg0) {
        initImageLoader();
        // Requires the extras that start puts on the intent.
        imagePath = getIntent().getExtras().getString("path");
        ImageView iv = new ImageView(this);
        // The bitmap is loaded and scaled during initContent, before the view is set as content.
        imageBitmap = ImageUtils.scaleBitmap(imageLoader.loadBitmap(imagePath), imageSize, imageSize);
        iv.setImageBitmap(imageBitmap);
        setContentView(iv);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.f.b(pageName);
        com.umeng.a.f.a(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.f.a(pageName);
        com.umeng.a.f.b(this);
    }
}
