/*
 * Finds the app's folder "lzfinancial" on external storage and writes Bitmaps into it as JPEG
 * files. AppUtils.openImageSource builds camera paths from getRootPath plus separator.
 */
package com.galravo.lzfinancial.dialog;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件的存放目录和保存
 */
public class FileUtils {
    public static final String separator = File.separator;
    // 外部存储上的应用目录名
    private static final String ROOT_DIR_NAME = "lzfinancial";

    /**
     * 应用在外部存储上的根目录，不带末尾的分隔符；目录不存在时创建
     */
    public static String getRootPath() {
        // The returned path has no trailing separator, so callers add separator themselves. The
        // result of mkdirs is not checked.
        File root = new File(Environment.getExternalStorageDirectory(), ROOT_DIR_NAME);
        if (!root.exists()) {
            root.mkdirs();
        }
        return root.getAbsolutePath();
    }

    /**
     * 以JPEG格式保存到 filePath，并创建上级目录
     */
    public static void saveBitmap(String filePath, Bitmap bitmap) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Written as JPEG at quality 90. An IOException is only printed, so the caller gets no
            // sign that the save failed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally on both success and failure; out stays null if
            // opening the file failed.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 保存为 dir/name.jpg
     */
    public static void saveBitmap(String dir, String name, Bitmap bitmap) {
        // The name is given without an extension. For example, dir "/x" and name "a" write
        // "/x/a.jpg".
        saveBitmap(dir + separator + name + ".jpg", bitmap);
    }
}
