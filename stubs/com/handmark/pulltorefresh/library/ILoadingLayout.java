/*
 * Stand-in for the pull-to-refresh library's loading-layout handle
 * (com.handmark.pulltorefresh.library.ILoadingLayout): the "last updated" line under the spinner.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);
}
