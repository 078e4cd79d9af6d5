/*
 * Receives ShareSDK results for ShareFragment's shares. On completion it stores a new status
 * request tag in the fragment field for the finished platform and sends that request through
 * postStatus. Cancel and error only pass a text to showMessage.
 */
package com.galravo.lzfinancial.fragment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.session.AppSession;

class SharePlatformListener implements PlatformActionListener {
	final ShareFragment fragment;

	SharePlatformListener(ShareFragment shareFragment) {
		fragment = shareFragment;
	}

	@Override
    public void onCancel(Platform platform, int arg1) {
        fragment.showMessage(platform.getName() + " Cancel");
    }

	@Override
    public void onComplete(Platform platform, int arg1, HashMap arg2) {
        // Loads the user info when it is missing, because userId is read just below.
        if (AppSession.userInfo == null) {
            AppSession.getUserInfo(fragment.getActivity());
        }
        String userId = String.valueOf(AppSession.userInfo.userId);
        // For a platform name that matches no branch, this stays null and is still passed to
        // postStatus.
        String requestTag = null;
        // QZone, WechatMoments and SinaWeibo get 00540003, 00540004 and 00540002 respectively.
        // These are the same reduceMemo codes that select their status icons in
        // ShareFragment.onResponse.
        if (platform.getName().equals(QZone.NAME)) {
            fragment.qzoneRequestTag = ApiRequests.getPreInfo(
                    userId, "0", "00540003");
            requestTag = fragment.qzoneRequestTag;
        } else if (platform.getName().equals(WechatMoments.NAME)) {
            fragment.wechatRequestTag = ApiRequests.getPreInfo(
                    userId, "0", "00540004");
            requestTag = fragment.wechatRequestTag;
        } else if (platform.getName().equals(SinaWeibo.NAME)) {
            fragment.weiboRequestTag = ApiRequests.getPreInfo(
                    userId, "0", "00540002");
            requestTag = fragment.weiboRequestTag;
        }
        fragment.showMessage(platform.getName() + "分享成功");
        // The tag is already stored in the fragment, so parseResponse and onResponse can match the
        // response to this platform.
        fragment.postStatus(requestTag);
    }

	@Override
    public void onError(Platform platform, int arg1, Throwable arg2) {
        fragment.showMessage(platform.getName() + " Error throwable ="
                + arg2.toString());
    }

}
