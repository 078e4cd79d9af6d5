/*
 * Banner carousel that shows three bundled images in a ViewFlow and loads nothing from the
 * network. Construction works out the image height from the screen width and decodes each drawable
 * into an LruCache keyed by its position (0 to 2). It then builds one clickable ImageView per
 * cached bitmap into views. onFinishInflate attaches the adapter, the circle indicator, and the
 * switch and item-click listeners to the flow.
 */
package qualalio.android.b89.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravo.lzfinancial.R;

import java.util.ArrayList;
import java.util.List;

import qualalio.android.b89.util.ImageSelector;
import qualalio.android.b89.util.ImageUtils;
import qualalio.android.b89.widget.adv.CircleFlowIndicator;
import qualalio.android.b89.widget.adv.ViewFlow;

public class FlowPanelView2 extends FrameLayout {
    private int screenWidth;
    /**
     * Derived from screenWidth in initImages; both stay 0 when the context is not an Activity.
     */
    private int imageHeight;
    private int[] imageResIds;
    List views = new ArrayList();

    public FlowPanelView2(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    
    private void init() {
        imageResIds = new int[] {
                R.drawable.bg_banner,
                R.drawable.bg_banner2,
                R.drawable.bg_banner3
        };
        initLayout();
        initImages();
        initViewList();
    }

    private void initLayout() {}

    final void onPageChanged(int position) {}

    private void initImages() {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            DisplayMetrics dm = new DisplayMetrics();

            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

            screenWidth = dm.widthPixels;

            // The height is about 0.507 of the width; for a 1080-pixel-wide screen,
            // (int)(0.5074627f * 1080) = 548.
            imageHeight = (int) (0.5074627f * screenWidth);
        }

        // The limit is 1024*1024*80 = 83,886,080, measured however FlowPanel2BitmapCache sizes its
        // entries.
        imageCache = new FlowPanel2BitmapCache(this, 1024 * 1024 * 80);

        int count = imageResIds.length;
        for (int i = 0; i < count; i++) {
            int itemId = imageResIds[i];
            Bitmap bitmap = null;
            float widthRatio = 0.5f;
            float heightRatio = 0.5f;
            int shorterEdge = (int) (screenWidth * widthRatio);
            int longerEdge = (int) (imageHeight * heightRatio);
            // Each drawable is decoded with 864 by 539 as the requested size. It is cached under
            // its index i rather than its resource id, so initViewList can fetch it by position.
            bitmap = ImageUtils.decodeSampledBitmap(getResources(), itemId, 864, 539);
            cacheBitmap(i, bitmap);
        }
    }

    private LruCache imageCache;

    private FlowPanel2Adapter adapter;

    final void onPageSelected(int position) {

    }

    private void initViewList() {
        // Builds one view per resource, in the same order, so view i shows bitmap i. An id with no
        // cached bitmap gives that view no image.
        views = new ArrayList();
        int count = imageResIds.length;
        for (int i = 0; i < count; i++) {

            Bitmap bitmap = getCachedBitmap(i);

            ImageView imageView = new ImageView(getContext());
            imageView.setImageBitmap(bitmap);
            // FIT_XY stretches the bitmap to the view's bounds and ignores its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setClickable(true);
            imageView.setOnClickListener(new FlowPanel2ImageClickListener(this));
            views.add(imageView);
        }

    }

    public Bitmap getCachedBitmap(int itemId) {
        if (imageCache != null) {

            Bitmap b = (Bitmap) imageCache.get(itemId);

            if (b != null) {
                return b;
            }
        }
        return null;
    }

    public void cacheBitmap(int itemId, Bitmap bitmap) {
        // Null bitmaps are skipped, and an entry already stored for the id is kept.
        if (bitmap != null && imageCache != null) {
            if (imageCache.get(itemId) == null) {
                imageCache.put(itemId, bitmap);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        // init has already filled views during construction, so the list exists when the adapter
        // is created and attached here.
        viewFlow = (ViewFlow) findViewById(R.id.viewflow);

        adapter = new FlowPanel2Adapter(this);
        viewFlow.setAdapter(adapter);
        CircleFlowIndicator flowIndic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
        viewFlow.setFlowIndicator(flowIndic);

        viewFlow.setOnViewSwitchListener(new FlowPanel2ViewSwitchListener(this));

        viewFlow.setOnItemClickListener(new FlowPanel2ItemClickListener(this));

        titleView = (TextView) findViewById(R.id.cab_label);

        onPageChanged(0);
    }

    private ImageSelector imageFetcher;
    private ViewFlow viewFlow;
    private TextView titleView;

    public FlowPanelView2(Context context) {
        super(context);
        init();
    }

    /**
     * Once the adapter exists and views is non-empty, the side buffer is reset to the view count
     * (3 here) and the adapter is notified so the flow redraws.
     */
    public void setImageFetcher(ImageSelector imageFetcher) {
        this.imageFetcher = imageFetcher;
        if (adapter != null && (views != null && !views.isEmpty())) {
            int size = views.size();
            viewFlow.setmSideBuffer(size);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the flow's layout params with match-parent width and the given height in pixels.
     */
    public void setViewFlowHeight(int height) {
        viewFlow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }
}
