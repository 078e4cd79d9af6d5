package qualalio.android.b89.widget;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Banner placeholder bitmaps of a FlowPanelView, keyed by drawable id and sized in bytes.
 */
class FlowPanelBitmapCache extends LruCache<Integer, Bitmap> {

    final FlowPanelView owner;

    FlowPanelBitmapCache(FlowPanelView owner, int maxBytes) {
        super(maxBytes);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(Integer key, Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}
