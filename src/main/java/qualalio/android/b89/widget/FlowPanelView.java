/*
 * Home banner carousel: banner images scroll automatically in a ViewFlow, alongside a notice line.
 * On inflation it reuses the static records from an earlier load if there are any. Otherwise it
 * shows banners saved in BannerStore and requests fresh banner and notice data through one
 * RequestHelper. Replies are matched to the query key their request was issued with and parsed
 * into HomeResponse or PreActivityResponse. A successful home reply rebuilds the carousel, saves
 * the list and shows the notice. Decoded bitmaps live in an LruCache keyed by int id.
 */
package qualalio.android.b89.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galravo.lzfinancial.R;
import com.android.yzloan.YZloanApplication;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.data.BannerStore;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.fragment.ShareFragment;
import com.galravo.lzfinancial.fragment.WantBorrowFragment;
import com.galravo.lzfinancial.fragment.WebViewFragment;
import com.galravo.lzfinancial.paging.BlankFragment;
import com.galravo.lzfinancial.view.MainScreen;
import com.galravo.lzfinancial.view.YZContentScreen;
import com.galravo.lzfinancial.galravo.response.BannerItem;
import com.galravo.lzfinancial.galravo.response.BaseResponse;
import com.galravo.lzfinancial.galravo.response.HomeResponse;
import com.galravo.lzfinancial.galravo.response.PreActivityResponse;

import java.util.ArrayList;
import java.util.List;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.ImageCache;
import qualalio.android.b89.util.ImageSelector;
import qualalio.android.b89.util.ImageUtils;
import qualalio.android.b89.util.UriPathResolver;
import qualalio.android.b89.widget.adv.CircleFlowIndicator;
import qualalio.android.b89.widget.adv.ViewFlow;

public class FlowPanelView extends FrameLayout implements ResponseListener {

    /**
     * Static, so a later instance can show the last notice at once in setNoticeTextView.
     */
    private static BannerItem notice;

    /**
     * Shared static list, set from the activityList of the pre-activity reply.
     */
    public static ArrayList banners = null;

    private CircleFlowIndicator flowIndicator;
    private String noticeQueryKey;

    private String queryKey;
    private BannerStore listStore;
    private TextView titleView;

    @Override
    public Object parseResponse(String body, String queryKey) {
        BaseResponse result = null;
        if (!TextUtils.isEmpty(body)) {
            if (queryKey.equals(this.queryKey)) {
                
                result = HomeResponse.parse(body);
            } else if (queryKey.equals(this.noticeQueryKey)) {
                result = PreActivityResponse.parse(body);
            }
        }
        return result;
    }

    @Override
    public void onResponse(Object object, String queryKey) {

        // The two instanceof branches are independent. Any exception in them, such as a null
        // preContentShow, is caught and printed, so the view stays as it was.
        if (object != null) {
            try {
                if (object instanceof PreActivityResponse) {
                    PreActivityResponse response = (PreActivityResponse) object;
                    banners = response.activityList;
                    String content = response.preContentShow;
                    // Tab characters are removed from the pre-activity text, and the cleaned text
                    // is written back into the response.
                    content = content.replaceAll("\t", "");
                    response.preContentShow = content;

                }
                if (object instanceof HomeResponse) {
                    HomeResponse home = (HomeResponse) object;
                    // Only a successful home reply replaces the records, the carousel, the saved
                    // list and the notice.
                    if (home.success) {
                        records = new ArrayList();
                        records = home.bannerList;
                        setupViewFlow(records);
                        if (!useAltStore) {
                            listStore.save(records);
                        } else {
                            listStore.save(records);
                        }
                        notice =  home.notice;
                        // Runs after the list is saved. A failure here, for example when
                        // setNoticeTextView has not been called yet, is caught and leaves the
                        // carousel update in place.
                        showNotice(notice);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Bitmap memory cache keyed by boxed Integer ids. initImageCache creates it with a limit of
     * 1024*1024*40 = 41,943,040, measured however FlowPanelBitmapCache sizes its entries.
     */
    private LruCache imageCache ;

    /**
     * Returns null when the cache is absent or holds nothing for the id; the int is autoboxed to
     * the Integer key.
     */
    public Bitmap getCachedBitmap(int itemId) {
        if (imageCache != null) {
            Bitmap b = (Bitmap) imageCache.get(itemId);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    public void clearCache() {
        if (imageCache != null) {
            imageCache.evictAll();
        }
    }

    /**
     * The first bitmap stored for an id is kept: a later call with the same id is ignored, and a
     * null bitmap is never stored.
     */
    public void cacheBitmap(int itemId, Bitmap bitmap) {
        if (bitmap != null && imageCache != null && imageCache.get(itemId) == null) {
            imageCache.put(itemId, bitmap);
        }
    }

    private TextView noticeView;

    @Override
    public void onRequestError(Exception exception) {
    }

    private FlowPanelAdapter adapter;

    /**
     * Wraps the cached bitmap with this view's resources so that the drawable uses the display
     * density. Returns null when nothing is cached for the id.
     */
    public BitmapDrawable getBitmapDrawable(int itemId) {
        Bitmap b = getCachedBitmap(itemId);
        return b == null ? null : new BitmapDrawable(getResources(), b);
    }

    /**
     * Routes a tapped banner by its type code. "01" opens the borrow screen if logged in, and
     * otherwise asks the user to authenticate. "02" and "03" open fixed content screens. "04"
     * opens a web page built from the item's fields. Any other code does nothing.
     */
    void onItemSelected(final BannerItem item) {
        String uriPath = item.type;
        if ("01".equals(uriPath)) {
            if (!AppSession.loggedIn) {
                showConfirmDialog();
            } else {

                YZContentScreen.launch(getContext(), WantBorrowFragment.WANT_BORROW_ID);
            }
        } else if ("02".equals(uriPath)) {

            YZContentScreen.launch(getContext(), BlankFragment.ID);

        } else if ("03".equals(uriPath)) {

            YZContentScreen.launch(getContext(), ShareFragment.classId);

        } else if ("04".equals(uriPath)) {
            Bundle bundle = new Bundle();
            String url = item.url;
            // Sharing stays enabled only when shareFlag equals "1" after nullToEmpty. Any other
            // value, including a missing flag, sets NOT_SHARE_KEY to true.
            if (!"1".equals(UriPathResolver.nullToEmpty(item.shareFlag))) {

                bundle.putBoolean(WebViewFragment.NOT_SHARE_KEY, true);
            }else{

                bundle.putBoolean(WebViewFragment.NOT_SHARE_KEY, false);
            }
            String title = item.title;
            String content = item.content;
            String imgUrl = item.imageUrl;
            // PRE_KEY receives the same item.url that goes under URL_KEY.
            String preUrl = item.url;
            
            bundle.putString(WebViewFragment.URL_KEY, url);
            bundle.putString(WebViewFragment.TITLE_KEY, title);
            bundle.putString(WebViewFragment.CONTENT_KEY, content);
            bundle.putString(WebViewFragment.IMG_KEY, imgUrl);
            bundle.putString(WebViewFragment.PRE_KEY, preUrl);
            
            YZContentScreen.launchWithExtras(getContext(), WebViewFragment.CLASS_ID, bundle);

        }
    }

    /**
     * Rebuilds imageUrls from the list. A null or empty list only clears the URLs and leaves the
     * flow as it was.
     */
    private void setupViewFlow(List list) {
        int count = 0;
        if (list != null) {
            count = list.size();
        }
        imageUrls.clear();
        if (count != 0) {
            for (int i = 0; i < count; i++) {
                imageUrls.add(((BannerItem) list.get(i)).imageUrl);
            }
            // The context must be a MainScreen, because its image loader is taken through a cast.
            setImageFetcher(((MainScreen) context).getImageLoader());
            itemCount = count;
            viewFlow.setAdapter(adapter);
            // The side buffer is set to the number of banners.
            viewFlow.setmSideBuffer(itemCount);
            flowIndicator.postInvalidate();

            flowIndicator.setVisibility(View.VISIBLE);
            viewFlow.setFlowIndicator(flowIndicator);

            viewFlow.setTimeSpan(4500);

            // start far from position 0 so the banner can be scrolled both ways
            viewFlow.setSelection(itemCount * 1000);
            // Auto-flow starts only after the far selection is set. With 4 banners, for example,
            // that selection is 4 * 1000 = 4000, a multiple of the count.
            viewFlow.startAutoFlow();
        }
    }

    /**
     * Image URLs of the current banner list, in list order; each setupViewFlow call clears and
     * refills them.
     */
    List imageUrls = new ArrayList();
    int itemCount = 0;
    private Context context;
    /**
     * Static, so any later instance's onFinishInflate reuses banners already loaded and makes no
     * new request.
     */
    public static ArrayList records;
    /**
     * Set when onFinishInflate first filled the carousel from the banners saved in BannerStore.
     */
    private boolean useAltStore;
    ImageSelector imageFetcher;
    ArrayList cachedList;

    
    
    /**
     * Runs from both constructors, so listStore and the bitmap cache exist before onFinishInflate
     * uses them.
     */
    private void init() {
        initStore();
        initImageCache();
    }

    /**
     * A null or empty title leaves the notice view untouched. Otherwise the title is shown, and a
     * click listener bound to this item is attached.
     */
    private void showNotice(final BannerItem item) {
        if (!TextUtils.isEmpty(item.title)) {
            noticeView.setText(item.title);
            noticeView.setOnClickListener(new NoticeClickListener(this, item));
        }
    }

    private void initStore() {
        listStore = new BannerStore(
                context);
    }

    public FlowPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public FlowPanelView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void onPageSelected(int position) {}

    private void initImageCache() {
        imageCache = new FlowPanelBitmapCache(this, 1024 * 1024 * 40);
        // Preloads the bundled banner drawables into the cache, keyed by resource id. Each is
        // decoded through ImageUtils.decodeSampledBitmap with 216 by 134 as the requested size.
        int[] res = new int[] {
                R.drawable.bg_banner,
                R.drawable.bg_banner2,
                R.drawable.bg_banner3,
                R.drawable.bg_banner4
        };
        int count = res.length;
        for (int i = 0; i < count; i++) {
            int itemId = res[i];
            Bitmap bitmap = null;

            bitmap = ImageUtils.decodeSampledBitmap(getResources(), itemId, 216, 134);

            cacheBitmap(itemId, bitmap);
        }
    }

    /**
     * The context must be an Activity whose application is a YZloanApplication. The fetcher is
     * sized to half the longer screen edge; for example, 1080x1920 gives 1920 / 2 = 960. Its
     * ImageCache gets 0.25f as its memory cache size percent.
     */
    final void initImageFetcher() {
        Activity activity = (Activity) getContext();
        YZloanApplication app = (YZloanApplication) activity.getApplication();
        DisplayMetrics dm = new DisplayMetrics();

        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        int longerEdge = (height > width ? height : width) / 2;
        ImageCache mImageCache = new ImageCache(
                activity,
                "thumbs_589564716209823750");
        mImageCache.setMemCacheSizePercent(activity, 0.25f);

        imageFetcher = new ImageSelector(activity, longerEdge);
        imageFetcher.addImageCache(app, mImageCache);
    }

    /**
     * Authentication prompt: the confirm button runs GoAuthenticateAction, and cancel has no
     * action.
     */
    private void showConfirmDialog() {
        DialogUtil.showDialog(getContext(),
                getContext().getString(R.string.tip),
                getContext().getString(R.string.need_realname),
                getContext().getString(R.string.go_authen),
                new GoAuthenticateAction(this),
                getContext().getString(R.string.cancel),
                null);
    }

    private RequestHelper requestHelper;

    /**
     * Creates the helper once and registers this view as its listener. Both requests then share
     * it, and their replies come back to parseResponse and onResponse.
     */
    private void ensureRequestHelper() {
        if (requestHelper == null) {
            requestHelper = new RequestHelper(
                    context);
            requestHelper.setResponseListener(this);
        }
    }

    /**
     * The key is assigned before request, so parseResponse can match the reply to it.
     */
    private void requestNotice() {
        noticeQueryKey = ApiRequests.getPreActivityInfo(
                "T004",
                "10030004");
        ensureRequestHelper();
        // Progress display is turned off for this background load.
        requestHelper.setShowProgress(false);
        requestHelper.request(noticeQueryKey);

    }

    private void requestBanners() {
        queryKey = ApiRequests.getBannerList("T004");
        ensureRequestHelper();
        requestHelper.setShowProgress(false);
        requestHelper.request(queryKey);
    }

    @Override
    protected void onFinishInflate() {
        viewFlow = (ViewFlow) findViewById(R.id.viewflow);
        adapter = new FlowPanelAdapter(this);
        flowIndicator = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
        // Banners already held in memory are reused without a request. Otherwise saved banners are
        // shown if any exist, and the banner and notice requests are sent in either case.
        if (records != null) {
            setupViewFlow(records);
        } else {
            ArrayList cached = listStore.load();
            if (cached.size() > 0) {
                this.useAltStore = true;
                this.cachedList = cached;
                setupViewFlow(cached);
            }
            requestBanners();
            requestNotice();
        }
        titleView = (TextView) findViewById(R.id.cab_label);

        onPageSelected(0);
    }

    
    /**
     * Also resets the side buffer to the URL count, but only once the adapter exists and some URLs
     * are loaded.
     */
    public void setImageFetcher(ImageSelector imageFetcher) {
        this.imageFetcher = imageFetcher;
        if (adapter != null && (imageUrls != null && !imageUrls.isEmpty())) {
            int size = imageUrls.size();
            viewFlow.setmSideBuffer(size);
        }
    }

    /**
     * If a notice has already been received, possibly by an earlier instance, it is shown at once.
     */
    public void setNoticeTextView(TextView noticeView) {
        this.noticeView = noticeView;
        if (notice != null) {
            showNotice(notice);
        }
    }

    private ViewFlow viewFlow;

    /**
     * Replaces the flow's layout params with match-parent width and the given height in pixels.
     */
    public void setViewFlowHeight(int height) {
        viewFlow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }
}
