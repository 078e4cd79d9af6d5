/*
 * Stand-in for the pull-to-refresh library's two-way refresh listener
 * (com.handmark.pulltorefresh.library.n, the obfuscated PullToRefreshBase.OnRefreshListener2).
 */
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface n<V extends View> {

    /** Pulled down from the start. */
    void a(PullToRefreshBase<V> refreshView);

    /** Pulled up from the end. */
    void b(PullToRefreshBase<V> refreshView);
}
