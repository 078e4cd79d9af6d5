/*
 * Runnable that, when run, confirms the held JavaScript dialog result so the waiting page call
 * returns as accepted.
 */
package com.galravo.lzfinancial.fragment;

import android.webkit.JsResult;

class JsConfirmTask implements Runnable {

    final JsResult result;

    final ProgressWebChromeClient owner;

    JsConfirmTask(ProgressWebChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        result.confirm();
    }
}
