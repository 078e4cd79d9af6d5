/*
 * Notified by LockPatternSetupFragment once a confirmed pattern has been saved.
 */
package com.galravo.lzfinancial.lockpattern;

public  interface UnlockCallback {
    public abstract void onComplete();
}
