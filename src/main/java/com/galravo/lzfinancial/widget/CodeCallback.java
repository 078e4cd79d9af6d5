/*
 * Notified once a verification-code request passes its checks and the countdown starts.
 */
package com.galravo.lzfinancial.widget;

public interface CodeCallback {
    void onCodeRequested();
}
