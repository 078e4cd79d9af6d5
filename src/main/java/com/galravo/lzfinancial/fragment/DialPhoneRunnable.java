/*
 * Confirm action of the service number dialog: it starts an ACTION_CALL intent, which dials
 * straight away, through the fragment held by ServicePhoneClickListener.
 */
package com.galravo.lzfinancial.fragment;

import android.content.Intent;
import android.net.Uri;

class DialPhoneRunnable implements Runnable {

    private final ServicePhoneClickListener clickListener;
    DialPhoneRunnable(ServicePhoneClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "400-555-0100"));
        clickListener.fragment.startActivity(i);
    }
}
