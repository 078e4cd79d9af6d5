/*
 * Stand-in for the Umeng update agent (com.umeng.update.c): there is no update service here, so
 * the check finds nothing.
 */
package com.umeng.update;

import android.content.Context;

public class c {

    /** Check over Wi-Fi only. */
    public static void a(boolean wifiOnly) {
    }

    /** Check for a newer version of the app. */
    public static void a(Context context) {
    }
}
