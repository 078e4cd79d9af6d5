/*
 * Offers three share targets through ShareSDK and shows, for each target, whether the server has a
 * claim record for it. On start it requests product and activity info. A click on a target icon
 * builds that platform's ShareParams and shares, and SharePlatformListener posts a status request
 * on completion. Every request goes through one RequestHelper and is identified by its returned
 * tag, which parseResponse and onResponse compare with the stored tag fields. SharePreDrawListener
 * places the status icons once, before the first draw.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.galravo.response.ClaimsResponse;
import com.galravo.lzfinancial.galravo.response.BaseResponse;
import com.galravo.lzfinancial.galravo.response.ReduceRule;
import com.galravo.lzfinancial.galravo.response.PreActivityResponse;

import qualalio.android.b89.net.ResponseListener;

public class ShareFragment extends BaseFragment implements View.OnClickListener, ResponseListener {
    private final String pageName = "FenXiangFragment";
    public static final int classId = ShareFragment.class.hashCode();
    /**
     * Package-private so that SharePreDrawListener can read this icon's drawable.
     */
    ImageView wechatMomentsIcon;
    private ImageView weiboIcon;
    private ImageView qzoneIcon;
    /**
     * The status icons' selected state follows the claims in a ClaimsResponse; they are
     * package-private for SharePreDrawListener.
     */
    ImageView wechatStatusIcon;
    ImageView weiboStatusIcon;
    ImageView qzoneStatusIcon;
    private TextView hintText;

    /**
     * These three platform tags are written by SharePlatformListener (qzoneRequestTag also by
     * shareToQzone) and stay null until then.
     */
    String wechatRequestTag;
    String weiboRequestTag;
    String qzoneRequestTag;
    private String productRequestTag;
    private String infoRequestTag;
    public ArrayList resultList = null;

    /**
     * Package-private so that ShareStatusUpdater can send requests. It is created in onCreateView,
     * before onStart uses it.
     */
    qualalio.android.b89.net.RequestHelper requestHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.share_layout, null);

        wechatMomentsIcon = (ImageView) v.findViewById(R.id.wechatMoments);
        wechatMomentsIcon.setOnClickListener(this);
        wechatMomentsIcon.setSelected(false);

        weiboIcon = (ImageView) v.findViewById(R.id.weibo);
        weiboIcon.setOnClickListener(this);
        weiboIcon.setSelected(false);

        qzoneIcon = (ImageView) v.findViewById(R.id.qzone);
        qzoneIcon.setOnClickListener(this);
        qzoneIcon.setSelected(false);

        wechatStatusIcon = (ImageView) v.findViewById(R.id.wechatMomentsStatus);
        weiboStatusIcon = (ImageView) v.findViewById(R.id.weiboStatus);
        qzoneStatusIcon = (ImageView) v.findViewById(R.id.qzoneStatus);
        hintText = (TextView) v.findViewById(R.id.hintText);

        // Placement waits for pre-draw because it reads the icons' drawable bounds, which are
        // known by then.
        wechatMomentsIcon.getViewTreeObserver().addOnPreDrawListener(new SharePreDrawListener(this));

        wechatStatusIcon.setVisibility(View.GONE);
        weiboStatusIcon.setVisibility(View.GONE);
        qzoneStatusIcon.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        initRequestHelper();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The SDK is stopped with the view, and each share method calls initSDK again before use.
        ShareSDK.stopSDK(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.f.b(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.f.a(pageName);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both requests run on every start. Both read AppSession.userInfo.userId, so the user info
        // must be loaded by then.
        loadProductInfo();
        loadUserInfo();
    }

    private void initRequestHelper() {
        requestHelper = new qualalio.android.b89.net.RequestHelper(getActivity());
        requestHelper.setResponseListener(this);
    }

    /**
     * 微信朋友圈
     */
    public void shareToWechatMoments() {
        // Initialised on each share because onDestroyView stops the SDK.
        ShareSDK.initSDK(getActivity());
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(getShareTitle());
        sp.setUrl("http://www.lending-app.example/");
        sp.setTitleUrl("http://www.lending-app.example/");
        sp.setText(getShareText());
        sp.setImageUrl("http://file.lending-app.example/upload/ad/ad15.png");
        sp.setSite("星河分期");
        sp.setSiteUrl("http://www.lending-app.example/");

        Platform weixin = ShareSDK.getPlatform(getActivity(), WechatMoments.NAME);
        weixin.setPlatformActionListener(new SharePlatformListener(this)); // 设置分享事件回调
        weixin.SSOSetting(true);
        weixin.share(sp);
    }

    private String getShareTitle() {
        return "星河分期，我的指尖，我的金融生活";
    }

    private String getShareText() {
        StringBuilder sb = new StringBuilder();
        sb.append("星河手机分期，零首付、纯信用分期购，iPhone6触手可及\n");
        sb.append("https://www.lending-app.example/wap/4");
        return sb.toString();
    }

    void showMessage(String message) {
    }

    public void shareToWeibo() {
        ShareSDK.initSDK(getActivity());
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(getShareTitle());
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitleUrl("http://www.lending-app.example/share?redirect=minisite&su=customer&st=wb");
        StringBuilder sb = new StringBuilder();
        sb.append("@星河分期\t");
        sb.append("终极秘籍—星河手机分期，Biger神器iPhone6无限掉落，零首付、纯信用分期购买，take it now!");
        sb.append("了解详情猛戳这：http://www.lending-app.example/share?redirect=minisite&su=customer&st=wb");
        sp.setText(sb.toString());
        sp.setImageUrl("http://file.lending-app.example/upload/ad/ad15.png");

        Platform weixin = ShareSDK.getPlatform(getActivity(), SinaWeibo.NAME);
        weixin.setPlatformActionListener(new SharePlatformListener(this)); // 设置分享事件回调
        weixin.removeAccount();
        weixin.share(sp);
    }

    public void shareToQzone() {
        ShareSDK.initSDK(getActivity());
        QZone.ShareParams sp = new QZone.ShareParams();
        sp.setTitle("星河手机分期，贷出iPhone6");
        sp.setTitleUrl("http://www.lending-app.example/share?redirect=minisite&su=customer&st=qZone");
        sp.setText("Biger神器iPhone6无限掉落，take it now!");
        sp.setImageUrl("http://file.lending-app.example/upload/ad/ad15.png");
        sp.setSite("星河分期");

        Platform qzone = ShareSDK.getPlatform(getActivity(), QZone.NAME);
        qzone.setPlatformActionListener(new SharePlatformListener(this)); // 设置分享事件回调
        // Unlike the other two targets, this one also posts a status request right after share(),
        // besides the one SharePlatformListener posts on completion.
        qzone.share(sp);
        // Loads the user info when it is missing, because the request below reads userId.
        if (AppSession.userInfo == null) {
            AppSession.getUserInfo(getActivity());
        }
        qzoneRequestTag = ApiRequests.getPreInfo(String.valueOf(AppSession.userInfo.userId), "0", "00540003");
        postStatus(qzoneRequestTag);
    }

    public void loadProductInfo() {
        // The tag is kept so that the product-info response can be matched; progress is turned off
        // for this request.
        productRequestTag = ApiRequests.getPreInfo(String.valueOf(AppSession.userInfo.userId), "1", "00540001");
        requestHelper.setShowProgress(false);
        requestHelper.request(productRequestTag);
    }

    public void loadUserInfo() {
        infoRequestTag = ApiRequests.getActivityPreInfo(String.valueOf(AppSession.userInfo.userId));
        requestHelper.setShowProgress(false);
        requestHelper.request(infoRequestTag);
    }

    void postStatus(String requestTag) {
        // Sends the request from the UI thread through ShareStatusUpdater, whichever thread calls
        // this; getActivity() must be non-null.
        getActivity().runOnUiThread(new ShareStatusUpdater(this, requestTag));

    }

    @Override
    public void onRequestError(Exception e) {
    }

    /**
     * Picks a parser by tag. An empty body or an unknown tag returns null, and onResponse ignores
     * null. Only the info tag is parsed as PreActivityResponse.
     */
    @Override
    public Object parseResponse(String xml, String tag) {
        BaseResponse baseResponse = null;
        if (!TextUtils.isEmpty(xml)) {
            if (tag.equals(qzoneRequestTag)) {
                baseResponse = ClaimsResponse.parse(xml);
            } else if (tag.equals(weiboRequestTag)) {
                baseResponse = ClaimsResponse.parse(xml);
            } else if (tag.equals(wechatRequestTag)) {
                baseResponse = ClaimsResponse.parse(xml);
            } else if (tag.equals(productRequestTag)) {
                // Product info uses the same ClaimsResponse parser as the platform tags, so its
                // claims also drive the status icons.
                baseResponse = ClaimsResponse.parse(xml);
            } else if (tag.equals(infoRequestTag)) {
                baseResponse = PreActivityResponse.parse(xml);
            }

        }

        return baseResponse;
    }

    @Override
    public void onResponse(Object result, String tag) {
        if (result == null) {
            return;
        }
        // The icon update below does not depend on which tag matched: a product-info response and
        // a platform response both refresh all three icons from their claims.
        if (tag.equals(qzoneRequestTag)) {
            // 分享到空间
        } else if (tag.equals(weiboRequestTag)) {
            // 分享到微博
        } else if (tag.equals(wechatRequestTag)) {
            // 分享到微信朋友圈
        }
        // Only ClaimsResponse results update the icons. A PreActivityResponse result reaches the end
        // of the method without any effect.
        if (result instanceof ClaimsResponse) {
            ClaimsResponse response = (ClaimsResponse) result;
            if (response.success) {
                StringBuilder sb = new StringBuilder();
                if (response.claims != null) {
                    // Each claim is tested against all three codes. A claim with another code
                    // changes nothing, and when two claims share a code, the later one decides.
                    for (int i = 0; i < response.claims.size(); i++) {
                        ReduceRule reduceRule = (ReduceRule) response.claims.get(i);
                        // equals is called on reduceMemo, so each claim must carry a non-null
                        // code.
                        if (reduceRule.reduceMemo.equals("00540003")) {
                            // 分享到空间
                            if (TextUtils.isEmpty(reduceRule.flowId)) {
                                qzoneStatusIcon.setSelected(false);
                            } else {
                                // A non-empty flowId selects the icon; null or empty clears it.
                                qzoneStatusIcon.setSelected(true);
                            }
                        }
                        if (reduceRule.reduceMemo.equals("00540002")) {
                            // 分享到微博
                            if (TextUtils.isEmpty(reduceRule.flowId)) {
                                weiboStatusIcon.setSelected(false);
                            } else {
                                weiboStatusIcon.setSelected(true);
                            }
                        }
                        if (reduceRule.reduceMemo.equals("00540004")) {
                            // 分享到微信朋友圈
                            if (TextUtils.isEmpty(reduceRule.flowId)) {
                                wechatStatusIcon.setSelected(false);
                            } else {
                                wechatStatusIcon.setSelected(true);
                            }
                        }
                    } // for
                } // if

            }
            return;
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; clicks from any other view are ignored.
        if (v.getId() == R.id.wechatMoments) {
            shareToWechatMoments();
        } else if (v.getId() == R.id.weibo) {
            shareToWeibo();
        } else if (v.getId() == R.id.qzone) {
            shareToQzone();
        }
    }

}
