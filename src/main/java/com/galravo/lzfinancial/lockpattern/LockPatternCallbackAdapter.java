/*
 * Bridges pattern view events to a verify fragment: only a finished pattern is acted on, passed
 * through dispatchPattern because the comparing method is private; start, cell and clear events
 * are ignored.
 */
package com.galravo.lzfinancial.lockpattern;

import java.util.List;

import qualalio.songmaya.jsyl.widget.lockpattern.PatternEventListener;

class LockPatternCallbackAdapter implements PatternEventListener {

    final LockPatternFragment fragment;

    LockPatternCallbackAdapter(LockPatternFragment owner) {
        fragment = owner;
    }

    @Override
    public void onPatternCellAdded(List list) {
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternDetected(List list) {
        LockPatternFragment.dispatchPattern(fragment, list);
    }

    @Override
    public void onPatternStart() {
    }

}
