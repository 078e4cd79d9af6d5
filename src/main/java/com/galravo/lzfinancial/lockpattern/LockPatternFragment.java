/*
 * Base for screens that verify an unlock pattern rather than set one. onCreateView inflates the
 * layout, starts a server request and prepares an image loader; onViewStateRestored then binds the
 * pattern view, the masked phone number and two text links. A finished drawing reaches
 * verifyPattern through the adapter, which compares it with the stored pattern string and calls
 * onPatternCorrect or onPatternWrong, supplied by subclasses.
 */
package com.galravo.lzfinancial.lockpattern;

import android.graphics.Bitmap;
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
import qualalio.songmaya.jsyl.widget.lockpattern.LockPatternUtils;
import qualalio.songmaya.jsyl.widget.lockpattern.LockPatternViewOfYZ;

public abstract class LockPatternFragment extends BaseFragment implements ResponseListener {

    protected LockPatternViewOfYZ patternView;

    private ImageSelector imageLoader;

    // lets the pattern listener reach the private check
    static void dispatchPattern(LockPatternFragment fragment, List list) {
        fragment.verifyPattern(list);
    }

    /**
     * The drawn cell list is converted to a string and must exactly equal PatternStorage's saved
     * value for this activity.
     */
    private void verifyPattern(List list) {
        if (LockPatternUtils.toPatternString(list).equals(PatternStorage.getSavedPattern(getActivity())))
            onPatternCorrect();
        else
            onPatternWrong();
    }

    private void requestVerifyCode() {
        // The request URL doubles as the tag that parseResponse checks, so it is stored before the
        // request is sent.
        requestUrl = ApiRequests.downloadAttachment(String.valueOf(AppSession.userInfo.userId), "00150100");
        initRequestHelper();
        httpHelper.setShowProgress(true);
        httpHelper.setProgressMessage(getString(R.string.loading_prompt));
        httpHelper.request(requestUrl, "http_post");
    }

    private void initRequestHelper() {
        // Created lazily once and reused; the fragment itself is registered to receive parsed
        // responses.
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
        // Example: a 1080 by 1920 screen keeps 1920 and gives a thumbnail size of 192; integer
        // division drops any remainder.
        j = i / 10;
        i = j;
        ImageCache cacheParams = new ImageCache(getActivity(), "thumbs_589564716209823750");
        cacheParams.setMemCacheSizePercent(getActivity(), 0.25F);
        imageLoader = new ImageSelector(getActivity(), i);
        imageLoader.setLoadingImage((Bitmap) null);
        imageLoader.addImageCache(getActivity().getSupportFragmentManager(), cacheParams);
    }

    @Override
    public Object parseResponse(String json, String tag) {
        Object result = null;
        // Only non-empty bodies whose tag matches the current request URL are parsed; anything
        // else yields null.
        if (!TextUtils.isEmpty(json) && tag.equals(requestUrl)) {
            ApiResponse apiresponse = ApiResponse.parse(json);
            result = null;
            if (apiresponse != null) {
                result = apiresponse;
            }
        }
        return result;
    }

    @Override
    public void onResponse(Object data, String tag) {
        try {
            if (data != null && (data instanceof ApiResponse)) {
                ApiResponse apiresponse = (ApiResponse) data;
                // The first item is read only when the response succeeded and holds at least one
                // item.
                if (apiresponse.success && apiresponse.items != null && apiresponse.items.size() > 0) {
                    ItemInfo iteminfo = (ItemInfo) apiresponse.items.get(0);
                    String text = iteminfo.text;
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Called when the forgot link is clicked.
     */
    public abstract void onForgotPattern();

    /**
     * Called after a drawing matches the stored pattern.
     */
    public abstract void onPatternCorrect();

    /**
     * Called after a mismatch and also when the other-login link is clicked, unless a subclass
     * replaces that link's listener.
     */
    public abstract void onPatternWrong();

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        // Inflated with no parent, so the layout root's parameters are not applied from the
        // container.
        View view = layoutinflater.inflate(R.layout.activity_setting_patternsetting, null);
        patternView = (LockPatternViewOfYZ) view.findViewById(R.id.lock_pattern);
        requestVerifyCode();
        loadBackgroundThumbnail();
        return view;
    }

    @Override
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        // Looked up again because restore also runs after the view is recreated, and a new view
        // needs its listener set again.
        patternView = (LockPatternViewOfYZ) getView().findViewById(R.id.lock_pattern);
        patternView.setOnPatternListener(new LockPatternCallbackAdapter(this));
        TextView phoneView = (TextView) getView().findViewById(R.id.tv_phone);
        // The masked number replaces the layout's text only when it is non-empty.
        String mobile = AppUtils.maskText(AppSession.getUserInfo(getActivity()).mobile);
        if (!TextUtils.isEmpty(mobile))
            phoneView.setText(mobile);
        ((TextView) getView().findViewById(R.id.tv_login_other)).setOnClickListener(new WrongPatternClickListener(this));
        ((TextView) getView().findViewById(R.id.tv_forgotPwd)).setOnClickListener(new ForgotPatternClickListener(this));
    }

    /**
     * Tag of the pending request, set in requestVerifyCode.
     */
    private String requestUrl;

    private RequestHelper httpHelper;
}
