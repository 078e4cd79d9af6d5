/*
 * Stand-in for the Umeng analytics agent (com.umeng.a.f, the obfuscated MobclickAgent): page and
 * session tracking. There is no analytics service here, so every call does nothing.
 */
package com.umeng.a;

import android.content.Context;

public class f {

    /** Page start. */
    public static void a(String pageName) {
    }

    /** Page end. */
    public static void b(String pageName) {
    }

    /** Session pause (Activity.onPause). */
    public static void a(Context context) {
    }

    /** Session resume (Activity.onResume). */
    public static void b(Context context) {
    }

    /** Automatic activity tracking on or off. */
    public static void a(boolean enabled) {
    }
}
