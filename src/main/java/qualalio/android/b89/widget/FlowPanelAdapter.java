package qualalio.android.b89.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.galravo.response.BannerItem;

import java.util.List;

/**
 * Endless banner pages: every position maps to banner (position % itemCount). A page shows a
 * bundled placeholder until its image URL has loaded, and a tap opens the banner.
 */
class FlowPanelAdapter extends BaseAdapter {

    // Same drawables the owner caches in initImageCache.
    private static final int[] PLACEHOLDERS = new int[] {
            R.drawable.bg_banner,
            R.drawable.bg_banner2,
            R.drawable.bg_banner3,
            R.drawable.bg_banner4
    };

    final FlowPanelView owner;

    FlowPanelAdapter(FlowPanelView owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.itemCount == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return getBanner(position % owner.itemCount);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The banners come from the latest response, or from the stored list until one arrives.
     */
    private BannerItem getBanner(int index) {
        List banners = FlowPanelView.records != null ? FlowPanelView.records : owner.cachedList;
        if (banners == null || index >= banners.size()) {
            return null;
        }
        return (BannerItem) banners.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView
                ? (ImageView) convertView : new ImageView(owner.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        int index = position % owner.itemCount;
        imageView.setImageDrawable(owner.getBitmapDrawable(PLACEHOLDERS[index % PLACEHOLDERS.length]));
        if (owner.imageFetcher != null && index < owner.imageUrls.size()) {
            owner.imageFetcher.display((String) owner.imageUrls.get(index), imageView);
        }
        BannerItem item = getBanner(index);
        if (item != null) {
            imageView.setOnClickListener(new NoticeClickListener(owner, item));
        }
        return imageView;
    }
}
