/*
 * Relays pattern view events to a setup fragment: each added cell is mirrored on the tips view in
 * the correct style, a started drawing shows the release hint, and a finished drawing goes to
 * handlePatternInput; clear events are ignored.
 */
package com.galravo.lzfinancial.lockpattern;

import java.util.List;

import qualalio.songmaya.jsyl.widget.lockpattern.DisplayMode;
import qualalio.songmaya.jsyl.widget.lockpattern.PatternEventListener;

class LockPatternListener implements PatternEventListener {

    final LockPatternSetupFragment fragment;

    LockPatternListener(LockPatternSetupFragment owner) {
        fragment = owner;
    }

    @Override
    public void onPatternCellAdded(List list) {
        fragment.tips.showPattern(DisplayMode.Correct, list);
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternDetected(List list) {
        fragment.handlePatternInput(list);
    }

    @Override
    public void onPatternStart() {
        fragment.showReleaseHint();
    }
}
