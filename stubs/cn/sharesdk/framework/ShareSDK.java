/*
 * Stand-in for the ShareSDK entry point (cn.sharesdk.framework.ShareSDK): hands out a Platform for
 * a platform NAME. There is no share service here, so init and stop have nothing to do.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    /** A platform handle whose getName() is the given NAME. */
    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }
}
