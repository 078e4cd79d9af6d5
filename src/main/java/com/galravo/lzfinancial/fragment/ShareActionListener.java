/*
 * Receives ShareSDK results for every share the fragment starts. Cancel and error only pass a text
 * to showMessage. On completion it first makes sure the user session is loaded. For a logged-in
 * user it then picks the platform's type code, stores the new request id in the fragment's
 * matching field so the reply can be recognised, and sends it through loadRequest. A guest's
 * finished share reports nothing.
 */
package com.galravo.lzfinancial.fragment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.session.AppSession;

import java.util.HashMap;

class ShareActionListener implements PlatformActionListener {

	final InviteFragment fragment;

	ShareActionListener(InviteFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public void onCancel(Platform platform, int action) {
		String expanName = platform.getName();
		fragment.showMessage(expanName + " Cancel");
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		String requestId = null;
		if (AppSession.userInfo == null) {
			AppSession.getUserInfo(fragment.getActivity());
		}
		// The platform name decides both the type code and the field written; for example, a QZone
		// share stores its id in qzoneRequestId, which parseResponse turns into a ClaimsResponse.
		if (AppSession.loggedIn) {
			String userId = String.valueOf(AppSession.userInfo.userId);
			if (platform.getName().equals(QZone.NAME)) {
				fragment.qzoneRequestId = ApiRequests.getPreInfo(userId,
						"0", "00540003");
				requestId = fragment.qzoneRequestId;

			} else if (platform.getName().equals(WechatMoments.NAME)) {
				fragment.wechatMomentsRequestId = ApiRequests.getPreInfo(
						userId, "0", "00540007");
				requestId = fragment.wechatMomentsRequestId;

			} else if (platform.getName().equals(SinaWeibo.NAME)) {
				fragment.weiboRequestId = ApiRequests.getPreInfo(userId, "0",
						"00540002");
				requestId = fragment.weiboRequestId;

			} else if (platform.getName().equals(Wechat.NAME)) {
				fragment.wechatRequestId = ApiRequests.getPreInfo(userId,
						"0", "00540004");
				requestId = fragment.wechatRequestId;

			} else if (platform.getName().equals(ShortMessage.NAME)) {
				fragment.smsRequestId = ApiRequests.getPreInfo(userId, "0",
						"00540009");
				requestId = fragment.smsRequestId;

			} else if (platform.getName().equals(QQ.NAME)) {
				fragment.qqRequestId = ApiRequests.getPreInfo(userId, "0",
						"00540006");
				requestId = fragment.qqRequestId;

			}

			fragment.showMessage(platform.getName() + "分享成功");
			fragment.loadRequest(requestId);

		}

	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		String expanName = platform.getName();
		fragment.showMessage(expanName + " Error " + "throwable =" + throwable.toString());
	}

}
