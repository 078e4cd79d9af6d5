/*
 * Stand-in for the WeChat SDK API handle (com.tencent.mm.sdk.openapi.IWXAPI), with the one call
 * the app makes: a() = is WeChat installed.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    /** True when the WeChat app is installed on the device. */
    boolean a();
}
