package qualalio.android.b89.widget;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Bitmaps of a FlowPanelView2, keyed by page index and sized in bytes.
 */
class FlowPanel2BitmapCache extends LruCache<Integer, Bitmap> {

    final FlowPanelView2 owner;

    FlowPanel2BitmapCache(FlowPanelView2 owner, int maxBytes) {
        super(maxBytes);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(Integer key, Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}
