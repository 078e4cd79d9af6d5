/*
 * Lets the user set a new unlock pattern by drawing it twice. A first drawing of at least four
 * points is kept as a string, the second must match it, and only then is it saved through
 * PatternStorage and the registered UnlockCallback told. The pattern view reports through
 * LockPatternListener, while the tips view mirrors the cells being drawn. View lookups and
 * listener setup happen in onViewStateRestored.
 */
package com.galravo.lzfinancial.lockpattern;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.galravo.response.ApiResponse;
import com.galravo.lzfinancial.galravo.response.ItemInfo;

import java.util.List;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.ImageCache;
import qualalio.android.b89.util.ImageSelector;
import qualalio.songmaya.jsyl.storage.PatternStorage;
import qualalio.songmaya.jsyl.widget.lockpattern.DisplayMode;
import qualalio.songmaya.jsyl.widget.lockpattern.LockPatternTips;
import qualalio.songmaya.jsyl.widget.lockpattern.LockPatternUtils;
import qualalio.songmaya.jsyl.widget.lockpattern.LockPatternViewOfYZ;

public class LockPatternSetupFragment extends BaseFragment implements ResponseListener {

    private static final String TAG = LockPatternSetupFragment.class.getSimpleName();

    private LockPatternViewOfYZ patternView;

    /**
     * 0 before a valid first drawing, 1 while awaiting confirmation; a mismatch drops it back to 1
     * so the first pattern is kept.
     */
    private int drawCount;

    /**
     * Pattern string from the first valid drawing, compared against the confirmation.
     */
    private String firstPattern;

    private TextView messageView;

    /**
     * Package visible so LockPatternListener can mirror added cells on it.
     */
    LockPatternTips tips;

    private ImageSelector imageLoader;

    /**
     * May be null; then a confirmed pattern is saved with no further action.
     */
    private UnlockCallback callback;

    private RequestHelper httpHelper;

    private String requestUrl;

    /**
     * Same server request as the verify screen; the URL is kept as the tag that parseResponse
     * matches.
     */
    private void requestVerifyCode() {
        requestUrl = ApiRequests.downloadAttachment(String.valueOf(AppSession.userInfo.userId), "00150100");
        initRequestHelper();
        httpHelper.setShowProgress(true);
        httpHelper.setProgressMessage(getString(R.string.loading_prompt));
        httpHelper.request(requestUrl, "http_post");
    }

    private void initRequestHelper() {
        if (httpHelper == null) {
            httpHelper = new RequestHelper(getActivity());
            httpHelper.setResponseListener(this);
        }
    }

    private void loadBackgroundThumbnail() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int i = displaymetrics.heightPixels;
        int j = displaymetrics.widthPixels;
        // thumbnail size is a tenth of the longer screen side
        if (i <= j)
            i = j;
        // Example: 720 by 1280 pixels keeps 1280 and gives a thumbnail size of 128.
        j = i / 10;
        i = j;
        ImageCache cacheParams = new ImageCache(getActivity(), "thumbs_589564716209823750");
        cacheParams.setMemCacheSizePercent(getActivity(), 0.25F);
        imageLoader = new ImageSelector(getActivity(), i);
        imageLoader.setLoadingImage((Bitmap) null);
        imageLoader.addImageCache(getActivity().getSupportFragmentManager(), cacheParams);
    }

    /**
     * Resets both the tips mirror and the drawn cells, ready for the next drawing.
     */
    private void clearPatternState() {
        tips.clear();
        patternView.clearPattern();
    }

    @Override
    public Object parseResponse(String json, String tag) {
        Object result = null;
        if (!TextUtils.isEmpty(json) && tag.equals(requestUrl)) {
            ApiResponse apiresponse = ApiResponse.parse(json);
            result = null;
            if (apiresponse != null) {
                result = apiresponse;
            }
        }
        return result;
    }

    /**
     * Both shown subclasses call this from onViewStateRestored, passing themselves.
     */
    public void setCallback(UnlockCallback unlockcallback) {
        callback = unlockcallback;
    }

    @Override
    public void onRequestError(Exception exception) {
    }

    @Override
    public void onResponse(Object data, String tag) {
        try {
            if (data != null && (data instanceof ApiResponse)) {
                ApiResponse apiresponse = (ApiResponse) data;
                if (apiresponse.success && apiresponse.items != null && apiresponse.items.size() > 0) {
                    ItemInfo iteminfo = (ItemInfo) apiresponse.items.get(0);
                    String text = iteminfo.text;
                }
            }
        } catch (Exception exception) {
        }
    }

    public void handlePatternInput(List list) {
        // The header text turns red for every outcome, including success.
        messageView.setTextColor(Color.RED);
        // Incremented before the branch, so the first drawing is handled at 1 and the confirmation
        // at 2.
        drawCount = 1 + drawCount;
        if (drawCount == 1) {
            // Example: a three-cell first drawing shows the minimum-points message and resets the
            // count to 0, so the next drawing starts over as a first drawing.
            if (list.size() < 4) {
                messageView.setText("\u81F3\u5C11\u7ED8\u52364\u4E2A\u70B9\uFF01");
                drawCount = 0;
                clearPatternState();
            } else {
                messageView.setText("\u56FE\u6848\u5DF2\u8BB0\u5F55");
                firstPattern = LockPatternUtils.toPatternString(list);
                clearPatternState();
            }
        } else if (drawCount == 2) {
            // The confirmation is not length-checked; it only has to equal firstPattern.
            String pattern = LockPatternUtils.toPatternString(list);
            if (pattern.equals(firstPattern)) {
                messageView.setText("\u65B0\u7684\u89E3\u9501\u56FE\u6848");
                PatternStorage.savePattern(getActivity(), pattern);
                if (callback != null)
                    callback.onComplete();
            } else {
                // A mismatch keeps firstPattern and sets the count to 1, so the next drawing is
                // again a confirmation.
                drawCount = 1;
                tips.clear();
                patternView.setDisplayMode(DisplayMode.Wrong);
                messageView.setText("\u4E24\u6B21\u56FE\u6848\u9700\u76F8\u540C\uFF0C\u8BF7\u4ECE\u65B0\u7ED8\u5236");
                // Clearing is delayed rather than immediate so the mismatched drawing shows in the
                // wrong display mode first.
                patternView.clearPatternDelayed(1000);
            }
        }
    }

    /**
     * Called when a drawing starts, replacing any earlier message in red.
     */
    public void showReleaseHint() {
        messageView.setTextColor(Color.RED);
        messageView.setText("\u5B8C\u6210\u540E\u653E\u5F00\u624B\u6307");
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(R.layout.activity_reset_pattern, null);
        ((TextView) view.findViewById(R.id.tv_dipan)).setOnClickListener(new MainScreenClickListener(this));
        requestVerifyCode();
        loadBackgroundThumbnail();
        return view;
    }

    @Override
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        // The three lookups precede setting the listener, so every callback finds patternView,
        // messageView and tips assigned.
        patternView = (LockPatternViewOfYZ) getView().findViewById(R.id.lock_pattern);
        messageView = (TextView) getView().findViewById(R.id.header_message);
        tips = (LockPatternTips) getView().findViewById(R.id.lptips);
        patternView.setOnPatternListener(new LockPatternListener(this));
        TextView phoneView = (TextView) getView().findViewById(R.id.tv_phone);
        String mobile = AppUtils.maskText(AppSession.getUserInfo(getActivity()).mobile);
        if (!TextUtils.isEmpty(mobile))
            phoneView.setText(mobile);
    }
}
