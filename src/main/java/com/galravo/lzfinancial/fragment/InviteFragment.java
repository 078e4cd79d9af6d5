/*
 * Shows the user's invite screen with their recommendation code, invited-friend count and reward
 * amount, plus a grid of share buttons. onStart requests the claim status and, unless the static
 * cache already holds it, the per-platform share list. onResume and each pull-to-refresh request
 * the invite totals. All three go through the RequestHelper built in onCreateView, and replies
 * come back through parseResponse and onResponse, which pick a parser and a handler by comparing
 * the reply's id with the ids stored in this fragment's fields. A grid click reaches a shareTo
 * method through onShareItemClick, and ShareActionListener reports finished shares back to the
 * server.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.widget.UpLoadGirdView;
import com.galravo.lzfinancial.galravo.response.BaseResponse;
import com.galravo.lzfinancial.galravo.response.ClaimsResponse;
import com.galravo.lzfinancial.galravo.response.InviteStatusResponse;
import com.galravo.lzfinancial.galravo.response.ReduceRule;
import com.galravo.lzfinancial.galravo.response.ShareInfo;
import com.galravo.lzfinancial.galravo.response.PreActivityResponse;

import java.util.ArrayList;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.UriPathResolver;

public class InviteFragment extends BaseFragment implements ResponseListener {
	/**
	 * Derived from the class object's identity hash code, so the value holds for the life of the
	 * process and can differ between runs.
	 */
	public static final int FRAGMENT_ID = InviteFragment.class.hashCode();
	private TextView codeView;
	private TextView countView;
	/**
	 * Set from each successful invite-status reply and zeroed again by resetPaging.
	 */
	private int inviteCount;
	private TextView amountView;

	/**
	 * Created in onCreateView and replaced whenever the view is rebuilt; loadStatus,
	 * loadShareInfos and RequestLoadRunnable use it with no null check, so they rely on
	 * onCreateView having run first.
	 */
	RequestHelper requestHelper;
	private final String tag = "InvitefriendsFragment2";
	private PullToRefreshScrollView scrollView;
	/**
	 * Each request-id field keeps the id of the latest request of its kind, and replies are
	 * matched against it with equals, so once a newer request of the same kind is sent, a late
	 * reply to the older one is no longer recognised.
	 */
	private String infoRequestId;

	private String statusRequestId;
	private final int pageSize = 10;
	/**
	 * Page number sent with the invite-info request, starting at 1; pageSize fixes ten rows per
	 * page.
	 */
	private int pageNo = 1;
	private boolean hasMore;
	public ArrayList shareInfoList = null;
	/**
	 * Static, so one fetched share list is shared by every instance and outlives this fragment;
	 * findShareInfo reads only this list.
	 */
	public static ArrayList cachedShareInfos = null;
	private String shareListRequestId;

	/**
	 * Starts from the fragment argument and is overwritten from every parsed share-list reply,
	 * becoming empty when the reply carries none.
	 */
	private String recomCode;

	String weiboRequestId;
	String wechatMomentsRequestId;
	String wechatRequestId;
	String smsRequestId;
	String qqRequestId;
	String qzoneRequestId;

	/**
	 * Parallel to shareIcons by index, and the order also drives onShareItemClick: index 0 opens
	 * WeChat friends, 1 QQ and 2 WeChat Moments.
	 */
	public String[] shareNames = { "微信好友", "QQ好友", "朋友圈" };

	public int[] shareIcons = { R.drawable.share_weichat_icon,
			R.drawable.share_qq_icon, R.drawable.share_friends_icon };

	private String shareSuccessRequestId;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Without arguments the code is empty; if arguments exist but lack the key,
		// Bundle.getString gives null.
		recomCode = getArguments() != null ? getArguments().getString(
				"recomCode") : "";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_invite_friends,
				null);

		codeView = (TextView) view.findViewById(R.id.fragment_user_invite_code);
		codeView.setText(recomCode);

		countView = (TextView) view
				.findViewById(R.id.fragment_user_invite_friend_count);
		amountView = (TextView) view
				.findViewById(R.id.fragment_user_invite_amount);

		scrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.fragment_user_invite_container);
		// A pull resets paging and reloads the invite totals through InviteRefreshListener.
		scrollView.setOnRefreshListener(new InviteRefreshListener(this));

		UpLoadGirdView uploadgirdview = (UpLoadGirdView) view
				.findViewById(R.id.share_friendGird);
		// The adapter binds each name and icon pair and sends clicks back to onShareItemClick.
		uploadgirdview.setAdapter(new InviteShareAdapter(this, shareNames,
				shareIcons));

		// Always builds a fresh helper, unlike ensureHelper, so each new view gets one bound to
		// the current activity.
		createHelper();
		return view;
	}

	/**
	 * Called before a refresh reload so the following loadInviteInfo asks for page 1 again.
	 */
	final void resetPaging() {
		inviteCount = 0;
		hasMore = false;
		pageNo = 1;
	}

	/**
	 * Requests page pageNo of pageSize rows for the current user; on the first load that is the
	 * user id with "10" and "1". AppSession.userInfo must already be non-null, and onResponse
	 * handles the reply as an InviteStatusResponse.
	 */
	final void loadInviteInfo() {
		infoRequestId = ApiRequests.getRecommendInfo(
				String.valueOf(AppSession.userInfo.userId), String.valueOf(pageSize),
				String.valueOf(pageNo));
		ensureHelper();
		requestHelper.request(infoRequestId);
	}

	/**
	 * Creates the helper only when none exists, so loadInviteInfo works even before onCreateView
	 * has built one.
	 */
	private void ensureHelper() {
		if (requestHelper == null) {
			requestHelper = new RequestHelper(getActivity());
			requestHelper.setResponseListener(this);
		}
	}

	private void createHelper() {
		requestHelper = new RequestHelper(getActivity());
		requestHelper.setResponseListener(this);
	}

	@Override
	public Object parseResponse(String response, String requestId) {
		BaseResponse result = null;
		if (!TextUtils.isEmpty(response)) {
			if (requestId.equals(qzoneRequestId)) {
				result = ClaimsResponse.parse(response);
			} else if (requestId.equals(weiboRequestId)) {
				result = ClaimsResponse.parse(response);
			} else if (requestId.equals(wechatMomentsRequestId)) {
				result = ClaimsResponse.parse(response);
			} else if (requestId.equals(statusRequestId)) {
				result = ClaimsResponse.parse(response);
			} else if (requestId.equals(shareListRequestId)) {
				PreActivityResponse shareList = PreActivityResponse.parse(response);

				result = shareList;

				// Parsing the share list also updates this instance's list and recomCode;
				// onResponse later copies the list into the static cache.
				shareInfoList = shareList.activityList;
				recomCode = UriPathResolver.nullToEmpty(shareList.recomCode);
			} else if (requestId.equals(shareSuccessRequestId)) {
				result = ClaimsResponse.parse(response);
			} else if (requestId.equals(infoRequestId)) {
				result = InviteStatusResponse.parse(response);
			}

		}
		return result;
	}

	@Override
	public void onRequestError(Exception e) {
	}

	@Override
	public void onResponse(Object result, String requestId) {
		// Any reply ends a running pull-to-refresh, so the spinner stops and the next pull works.
		scrollView.j();

		if (requestId.equals(shareSuccessRequestId)) {
			DialogUtil.showToast(getActivity(), "成功分享到豆瓣");
		}
		// Beyond the toast above, a null result changes nothing on screen.
		if (result != null) {
			if (requestId.equals(qzoneRequestId)) {

			} else if (requestId.equals(weiboRequestId)) {

			} else if (requestId.equals(wechatMomentsRequestId)) {

			} else if (requestId.equals(shareListRequestId)) {
				PreActivityResponse shareList = (PreActivityResponse) result;

				// Filling the static cache here makes later loadShareInfos calls skip the request
				// and lets every shareTo method find its platform text by type code.
				cachedShareInfos = shareList.activityList;
				recomCode = UriPathResolver.nullToEmpty(shareList.recomCode);

				String successUrl = UriPathResolver.nullToEmpty(shareList.successUrl);

				if (!TextUtils.isEmpty(successUrl)) {

				}
			}

			// Returns early only on success with a non-null claims list. Any other ClaimsResponse
			// falls through to the InviteStatusResponse check, which does not match.
			if (result instanceof ClaimsResponse) {

				ClaimsResponse claimsResponse = (ClaimsResponse) result;

				if (claimsResponse.success) {
					StringBuilder sb = new StringBuilder();
					if (claimsResponse.claims != null) {
						for (int i = 0; i < claimsResponse.claims.size(); i++) {
							ReduceRule reduceRule = (ReduceRule) claimsResponse.claims.get(i);
							if (reduceRule.reduceMemo.equals("00540003")) {
							}
							if (reduceRule.reduceMemo.equals("00540002")) {
							}
							if (reduceRule.reduceMemo.equals("00540007")) {
							}
						}
						String successUrl = UriPathResolver
								.nullToEmpty(claimsResponse.successUrl);
						if (!TextUtils.isEmpty(successUrl)) {

						}
						return;
					}
				}

			}

			// Exceptions while updating the labels are caught and dropped, so a bad reply leaves
			// the old values showing.
			try {
				if (result instanceof InviteStatusResponse) {
					InviteStatusResponse response = (InviteStatusResponse) result;
					if (response.success) {
						inviteCount = response.inviteCount;
						String title = UriPathResolver.nullToEmpty(response.friendCount);
						// A missing or empty friend count is shown as 0.
						if (TextUtils.isEmpty(title)) {
							title = "0";
						}
						countView.setText(title);
						String amount = AppUtils.formatMoney(response.amount);
						amountView.setText(amount);

					} else {
						// On failure the server's message is shown as a toast and the labels keep
						// their old values.
						DialogUtil.showToast(getActivity(),response.message);
					}

				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Routes a grid click by comparing the display name with the shareNames entries in order.
	 */
	public void onShareItemClick(String name) {

		if (shareNames[0].equals(name)) {
			shareToWechat();

		} else if (shareNames[1].equals(name)) {

			shareToQQ();
		} else if (shareNames[2].equals(name)) {

			shareToWechatMoments();
		} else if (shareNames[3].equals(name)) {

			shareToWechatMoments();
		} else if (shareNames[4].equals(name)) {

			shareToQZone();
		} else if (shareNames[5].equals(name)) {

			shareToWeibo();
		}
	}

	/**
	 * Linear search of the static cache for the first entry whose type equals shareType. Returns
	 * null when the cache is null, empty or lacks that type, and callers then fall back to
	 * defaultShareInfo; shareType must be non-null.
	 */
	public ShareInfo findShareInfo(String shareType) {

		if (cachedShareInfos != null && !cachedShareInfos.isEmpty()) {
			for (int i = 0; i < cachedShareInfos.size(); i++) {
				ShareInfo shareInfo = (ShareInfo) cachedShareInfos.get(i);
				if (shareType.equals(shareInfo.type)) {
					return shareInfo;
				}
			}
		}
		return null;
	}

	/**
	 * 分享到微信朋友圈
	 */
	public void shareToWechatMoments() {
		ShareInfo shareInfo = findShareInfo("00540007");
		if (shareInfo == null) {
			shareInfo = defaultShareInfo();
		}

		String title = shareInfo.text;
		// For a logged-in user with a code, a line break and a code sentence are appended, so text
		// X with code AB12 becomes X, a new line, then the sentence holding AB12.
		if (AppSession.loggedIn && !TextUtils.isEmpty(recomCode)) {
			String code = String.format("我的推荐码:%s。成功注册示例钱包即送1000元理财红包！", recomCode);
			title = shareInfo.text + "\n" + code;
		}
		// The SDK is initialised before every share and stopped in onDestroyView.
		ShareSDK.initSDK(getActivity());
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		// Unlike the WeChat friends share, the composed text becomes the title here and
		// shareInfo.title becomes the body.
		sp.setTitle(title);
		sp.setUrl(shareInfo.url);

		sp.setText(shareInfo.title);
		sp.setImageUrl(shareInfo.imageUrl);

		Platform weixin = ShareSDK.getPlatform(getActivity(),
				WechatMoments.NAME);
		// Each share gets a new ShareActionListener, which reports a completed share to the
		// server.
		weixin.setPlatformActionListener(new ShareActionListener(this));
		weixin.SSOSetting(true);
		weixin.share(sp);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the initSDK call made before each share.
		ShareSDK.stopSDK(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Invite totals are fetched again every time the fragment resumes.
		loadInviteInfo();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Runs before onResume's loadInviteInfo; both need the helper created in onCreateView.
		loadStatus();
		loadShareInfos();

	}

	/**
	 * 分享到微博
	 */
	public void shareToWeibo() {

		ShareInfo shareInfo = findShareInfo("00540002");
		if (shareInfo == null) {
			shareInfo = defaultShareInfo();
		}

		String title = shareInfo.text;
		if (AppSession.loggedIn && !TextUtils.isEmpty(recomCode)) {
			String code = String.format("我的推荐码:%s，注册时别忘了填写哦！", recomCode);
			title = shareInfo.text + "\n" + code;
		}
		ShareSDK.initSDK(getActivity());
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		// Weibo links to a fixed address instead of shareInfo.url.
		sp.setTitleUrl("http://www.app-host.example/share?redirect=minisite&su=customer&st=wb");
		sp.setTitle(shareInfo.title);
		sp.setText(title);
		sp.setImageUrl(shareInfo.imageUrl);

		Platform weibo = ShareSDK.getPlatform(getActivity(), SinaWeibo.NAME);

		weibo.setPlatformActionListener(new ShareActionListener(this));
		weibo.removeAccount();
		weibo.share(sp);
	}

	/**
	 * 分享到QQ空间
	 */
	public void shareToQZone() {

		ShareInfo shareInfo = findShareInfo("00540003");
		if (shareInfo == null) {
			shareInfo = defaultShareInfo();
		}

		String title = shareInfo.text;
		if (AppSession.loggedIn && !TextUtils.isEmpty(recomCode)) {
			String code = String.format("我的推荐码:%s，注册时别忘了填写哦！", recomCode);
			title = shareInfo.text + "\n" + code;
		}

		ShareSDK.initSDK(getActivity());

		QZone.ShareParams sp = new QZone.ShareParams();

		sp.setTitle(shareInfo.title);
		sp.setText(title);
		sp.setImageUrl(shareInfo.imageUrl);

		sp.setTitleUrl(shareInfo.url); // 标题的超链接
		sp.setSite("示例钱包");

		Platform qzone = ShareSDK.getPlatform(getActivity(), QZone.NAME);
		qzone.setPlatformActionListener(new ShareActionListener(this));

		qzone.share(sp);

		// This runs right after share() is called, without waiting for the outcome, and
		// ShareActionListener.onComplete sends the same QZone request again on success. A missing
		// user session is loaded first.
		if (AppSession.userInfo == null) {
			AppSession.getUserInfo(getActivity());
		}
		if (AppSession.loggedIn) {
			qzoneRequestId = ApiRequests.getPreInfo(
					String.valueOf(AppSession.userInfo.userId), "0", "00540003");

			loadRequest(qzoneRequestId);
		}

	}

	/**
	 * 分享到微信好友
	 */
	public void shareToWechat() {

		ShareInfo shareInfo = findShareInfo("00540004");
		if (shareInfo == null) {
			shareInfo = defaultShareInfo();
		}

		String title = shareInfo.text;
		if (AppSession.loggedIn && !TextUtils.isEmpty(recomCode)) {
			String code = String.format("我的推荐码:%s。成功注册示例钱包即送1000元理财红包！", recomCode);
			title = shareInfo.text + "\n" + code;
		}
		ShareSDK.initSDK(getActivity());
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		// Here shareInfo.title is the headline and the composed text is the body, with the page
		// link set through setUrl.
		sp.setTitle(shareInfo.title);
		sp.setText(title);
		sp.setImageUrl(shareInfo.imageUrl);

		sp.setUrl(shareInfo.url);

		Platform weixin = ShareSDK.getPlatform(getActivity(), Wechat.NAME);
		weixin.setPlatformActionListener(new ShareActionListener(this));

		weixin.share(sp);
	}

	/**
	 * 分享到QQ好友
	 */
	public void shareToQQ() {

		ShareInfo shareInfo = findShareInfo("00540006");
		if (shareInfo == null) {
			shareInfo = defaultShareInfo();
		}

		String title = shareInfo.text;
		if (AppSession.loggedIn && !TextUtils.isEmpty(recomCode)) {
			String code = String.format("我的推荐码:%s。成功注册示例钱包即送1000元理财红包！", recomCode);
			title = shareInfo.text + "\n" + code;
		}
		ShareSDK.initSDK(getActivity());
		QQ.ShareParams sp = new QQ.ShareParams();

		sp.setTitle(shareInfo.title);
		// QQ receives the page link as the title link rather than through setUrl.
		sp.setTitleUrl(shareInfo.url); // 标题的超链接
		sp.setText(title);
		sp.setImageUrl(shareInfo.imageUrl);

		Platform qq = ShareSDK.getPlatform(getActivity(), QQ.NAME);
		qq.setPlatformActionListener(new ShareActionListener(this));

		qq.share(sp);
	}

	/**
	 * Built fresh on each call from recomCode as it stands at that moment, filling the fields the
	 * shareTo methods read.
	 */
	public ShareInfo defaultShareInfo() {

		ShareInfo shareInfo = new ShareInfo();

		shareInfo.title = "我替你领了1000元理财红包！赶快注册领取吧！";
		shareInfo.text = String
				.format("我的推荐码:%s。成功注册示例钱包即送1000元理财红包！", recomCode);
		shareInfo.imageUrl = "http://file.app-host.example/upload/ad/180.png";
		shareInfo.url = "http://h5.app-host.example/financing/shareregister.html";

		return shareInfo;
	}

	/**
	 * Posts the request to the UI thread through RequestLoadRunnable, which turns the progress
	 * indicator off; getActivity() must be non-null, so the fragment has to be attached.
	 */
	void loadRequest(final String _requestId) {
		getActivity().runOnUiThread(new RequestLoadRunnable(this, _requestId));
	}

	public void loadStatus() {

		// A guest sends nothing; the reply is parsed as a ClaimsResponse.
		if (AppSession.loggedIn) {
			statusRequestId = ApiRequests.getPreInfo(
					String.valueOf(AppSession.userInfo.userId), "1", "00540001");

			// These background loads run with the progress indicator turned off.
			requestHelper.setShowProgress(false);
			requestHelper.request(statusRequestId);

		}

	}

	public void loadShareInfos() {

		// Requests only while the static cache is null or empty, so after one successful fetch the
		// list is reused. A guest sends an empty user id.
		if (cachedShareInfos == null || cachedShareInfos.isEmpty()) {
			String userId_string = String.valueOf(AppSession.userInfo.userId);
			shareListRequestId = ApiRequests
					.getActivityPreInfo(AppSession.loggedIn ? userId_string : "");

			requestHelper.setShowProgress(false);
			requestHelper.request(shareListRequestId);

		}

	}

	/**
	 * 获取Fragment对象
	 */
	public static InviteFragment newInstance(Bundle args) {
		// Arguments are set only when given; without them onCreate leaves the code empty.
		InviteFragment fragment = new InviteFragment();
		if (args != null) {
			fragment.setArguments(args);
		}
		return fragment;
	}

	void showMessage(String s) {
	}

}
