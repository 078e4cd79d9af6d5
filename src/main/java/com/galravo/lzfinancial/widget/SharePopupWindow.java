/*
 * Bottom popup that shows a grid of share targets and sends ShareSDK share parameters for the one
 * tapped. show binds a ShareGridAdapter over shareNames and shareIcons. A tapped label comes back
 * through dispatchShare, which picks the share method by the label's position. WeChat, Moments, QQ
 * and SMS take content from the infoList entry whose type matches a fixed code, falling back to
 * the title, url, text and imageUrl fields. Weibo and QZone always use those fields.
 */
package com.galravo.lzfinancial.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.galravo.response.ShareInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class SharePopupWindow extends PopupWindow {
    /**
     * Package-visible so ShareGridAdapter can inflate cells with it. It is set only by the
     * four-argument constructor and is passed to ShareSDK on each share.
     */
    Context context;
    /**
     * Serves both as the popup's content view and as the parent for showAtLocation, and must
     * contain the share_gridView grid.
     */
    private View anchorView;
    private String referralCode;

    /**
     * Fallback share content, used when infoList is null. WeChat, Moments, QQ and SMS read it only
     * when title is non-null.
     */
    private String title;
    private String url;
    private String text;
    private String imageUrl;

    /**
     * Order matters: dispatchShare maps a label to a method by its index here, and icons pair with
     * names by the same index.
     */
    private String[] shareNames = {"微信", "QQ好友", "短信", "微信朋友圈", "新浪微博", "QQ空间"};
    public int[] shareIcons = {R.drawable.icon_friend, R.drawable.icon_qq,
            R.drawable.icon_msg, R.drawable.icon_pyq,
            R.drawable.icon_xlwb, R.drawable.icon_qqzj};

    /**
     * Holds ShareInfo items; when non-null it takes precedence over the fallback fields for the
     * WeChat, Moments, QQ and SMS shares.
     */
    private ArrayList infoList;

    public SharePopupWindow(Context context, View anchorView, String[] shareNames, int[] shareIcons) {
        // anchorView doubles as the content view, at full width and wrapped height.
        this(anchorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        this.anchorView = anchorView;
        this.shareNames = shareNames;
        this.shareIcons = shareIcons;
    }

    public SharePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, false);
    }

    private void shareToWechat() {
        ShareSDK.initSDK(context);
        String title;
        String url;
        String text;
        String imageUrl = null;
        Wechat.ShareParams params = new Wechat.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        // Source order: infoList if set, else the fields when title is set, else nulls with
        // imageUrl left null.
        if (infoList != null) {
            ShareInfo info = findInfoByCode("00540004");
            title = info.title;
            url = info.url;
            text = info.text;
            imageUrl = info.imageUrl;
        } else if (this.title != null) {
            title = this.title;
            url = this.url;
            text = this.text;
            imageUrl = this.imageUrl;
        } else {
            title = null;
            url = null;
            text = null;
        }
        String textForShare = text;
        // Example: referral code AB12 and text Hello produce the formatted prefix ending in AB12,
        // a newline, then Hello.
        if (!TextUtils.isEmpty(referralCode)) {
            String prefix = String.format("我的推荐码:%s.",referralCode);
            textForShare = prefix + "\n" + text;
        }
        params.setTitle(title);
        params.setText(textForShare);
        params.setImageUrl(imageUrl);
        params.setUrl(url);
        Platform wechat = ShareSDK.getPlatform(context, Wechat.NAME);
        wechat.share(params);
    }

    /**
     * Compares name with shareNames by position: 0 goes to WeChat, 1 to Moments, 2 to QQ, 3 to
     * SMS, 4 to Weibo and 5 to QZone. The first match wins, and a label matching none does
     * nothing.
     */
    final void dispatchShare(String name) {
        if (shareNames[0].equals(name)) {
            shareToWechat();
        } else if (shareNames[1].equals(name)) {
            shareToWechatMoments();
        } else if (shareNames[2].equals(name)) {
            shareToQq();
        } else if (shareNames[3].equals(name)) {
            shareToSms();
        } else if (shareNames[4].equals(name)) {
            shareToWeibo();
        } else if (shareNames[5].equals(name)) {
            shareToQZone();
        }
    }

    /**
     * Linear scan that returns the first item whose type equals code. It returns null when the
     * list is null, empty or has no match.
     */
    private ShareInfo findInfoByCode(String code) {
        if (infoList != null && !infoList.isEmpty()) {
            Iterator it = infoList.iterator();
            ShareInfo info;
            do {
                if (!it.hasNext()) {
                    return null;
                }
                info = (ShareInfo) it.next();
            } while (!code.equals(info.type));
            return info;
        } else {
            return null;
        }
    }

    /**
     * Same content selection and referral prefix as WeChat, but the link goes in as the title URL
     * and no share type is set.
     */
    private void shareToQq() {
        ShareSDK.initSDK(context);
        String title;
        String url;
        String text;
        String imageUrl = null;
        QQ.ShareParams params = new QQ.ShareParams();
        if (infoList != null) {
            ShareInfo info = findInfoByCode("00540006");
            title = info.title;
            url = info.url;
            text = info.text;
            imageUrl = info.imageUrl;
        } else if (this.title != null) {
            title = this.title;
            url = this.url;
            text = this.text;
            imageUrl = this.imageUrl;
        } else {
            title = null;
            url = null;
            text = null;
        }
        String textForShare = text;
        if (!TextUtils.isEmpty(referralCode)) {
            String prefix = String.format("我的推荐码:%s.",referralCode);
            textForShare = prefix + "\n" + text;
        }
        params.setTitle(title);
        params.setTitleUrl(url);
        params.setText(textForShare);
        params.setImageUrl(imageUrl);
        Platform qq = ShareSDK.getPlatform(context, QQ.NAME);
        qq.share(params);
    }

    /**
     * Sends one text of title, url and text joined by newlines, with no referral prefix and no
     * image.
     */
    private void shareToSms() {
        ShareSDK.initSDK(context);
        String title;
        String url;
        String text = null;
        ShortMessage.ShareParams params = new ShortMessage.ShareParams();
        if (infoList != null) {
            ShareInfo info = findInfoByCode("00540009");
            title = info.title;
            url = info.url;
            text = info.text;
        } else if (this.title != null) {
            title = this.title;
            url = this.url;
            text = this.text;
        } else {
            title = null;
            url = null;
        }
        params.setText(title + "\n" + url + "\n" + text);
        Platform msg = ShareSDK.getPlatform(context, ShortMessage.NAME);
        msg.share(params);
    }

    /**
     * Same content as the WeChat share, sent to Moments with SSOSetting(true) applied before
     * sharing.
     */
    private void shareToWechatMoments() {
        ShareSDK.initSDK(context);
        String title;
        String url;
        String text;
        String imageUrl = null;
        WechatMoments.ShareParams params = new WechatMoments.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        if (infoList != null) {
            ShareInfo info = findInfoByCode("00540007");
            title = info.title;
            url = info.url;
            text = info.text;
            imageUrl = info.imageUrl;
        } else if (this.title != null) {
            title = this.title;
            url = this.url;
            text = this.text;
            imageUrl = this.imageUrl;
        } else {
            title = null;
            url = null;
            text = null;
        }
        String textForShare = text;
        if (!TextUtils.isEmpty(referralCode)) {
            String prefix = String.format("我的推荐码:%s.",referralCode);
            textForShare = prefix + "\n" + text;
        }
        params.setTitle(title);
        params.setText(textForShare);
        params.setImageUrl(imageUrl);
        params.setUrl(url);
        Platform circle = ShareSDK.getPlatform(context, WechatMoments.NAME);
        circle.SSOSetting(true);
        circle.share(params);
    }

    /**
     * Reads the fields directly, ignoring infoList and referralCode; the URL is appended right
     * after the text with no separator.
     */
    private void shareToWeibo() {
        ShareSDK.initSDK(context);
        SinaWeibo.ShareParams params = new SinaWeibo.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitleUrl(url);
        params.setTitle(title);
        params.setText(text + url);
        params.setImageUrl(imageUrl);
        Platform weibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
        weibo.removeAccount();
        weibo.share(params);
    }

    /**
     * Reads the fields directly like Weibo and adds a fixed site name.
     */
    private void shareToQZone() {
        ShareSDK.initSDK(context);
        QZone.ShareParams params = new QZone.ShareParams();
        params.setTitle(title);
        params.setText(text);
        params.setImageUrl(imageUrl);
        params.setTitleUrl(url);
        params.setSite("示例金融");
        Platform qzone = ShareSDK.getPlatform(context, QZone.NAME);
        qzone.share(params);
    }

    /**
     * Builds a new adapter on each call, so changes to shareNames or shareIcons show on the next
     * call. anchorView must hold an UpLoadGirdView with id share_gridView.
     */
    public void show() {
        UpLoadGirdView gridView = (UpLoadGirdView) anchorView.findViewById(R.id.share_gridView);
        ShareGridAdapter adapter = new ShareGridAdapter(this, shareNames, shareIcons);
        gridView.setAdapter(adapter);

        // Setting a background drawable, here fully transparent, lets outside touches dismiss the
        // popup on older Android versions.
        this.setBackgroundDrawable(new ColorDrawable(0x0000000));
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.MyPopWindow_anim_style);
        // Appears at the bottom of the window that anchorView belongs to.
        this.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        this.update();
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    /**
     * Read at tap time, so it affects the next share; null switches back to the fallback fields.
     */
    public void setInfoList(ArrayList infoList) {
        this.infoList = infoList;
    }
}
