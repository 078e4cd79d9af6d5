/*
 * Caches findViewById results in a SparseArray stored as the root view's tag, so repeat lookups
 * skip the tree search. The root's tag must be unused or already hold this cache, or the cast
 * fails.
 */
package com.galravo.lzfinancial.widget;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {
    public static View findViewCached(View v, int id) {
        SparseArray<View> cachedViews = (SparseArray) v.getTag();
        if (null == cachedViews) {
            cachedViews = new SparseArray<>();
            v.setTag(cachedViews);
        }
        View o = cachedViews.get(id);
        if (o == null) {
            o = v.findViewById(id);
            cachedViews.put(id, o);
        }
        return o;
    }
}
