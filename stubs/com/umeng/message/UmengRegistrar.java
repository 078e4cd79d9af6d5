/*
 * Stand-in for the Umeng push registrar (com.umeng.message.UmengRegistrar): without the push
 * service the device has no registration id, so it is "".
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    public static String getRegistrationId(Context context) {
        return "";
    }
}
