/*
 * Shows the user's referral data and handles photo upload. The flow has three stages. First,
 * onCreateView wires click handlers, prepares the thumbnail loader and the shared attachment
 * folder, then issues the status and profile requests. Second, each reply passes through
 * parseResponse, which picks a parser by matching the URL against the stored request URLs. Third,
 * onResponse acts on the parsed type: a successful upload triggers a fresh profile request. The
 * photo path runs from the media dialog, through the image-source intent, to onActivityResult,
 * which saves the bitmap and calls uploadPhoto.
 */
package com.galravo.lzfinancial.fragment;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.a.f;
import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.dialog.FileUtils;
import com.galravo.lzfinancial.view.YZContentScreen;
import com.galravo.lzfinancial.widget.SharePopupWindow;
import com.galravo.lzfinancial.galravo.response.ApiResponse;
import com.galravo.lzfinancial.galravo.response.BaseResponse;
import com.galravo.lzfinancial.galravo.response.ItemInfo;
import com.galravo.lzfinancial.galravo.response.PreActivityResponse;
import com.galravo.lzfinancial.galravo.response.StatusResponse;

import java.io.File;
import java.util.ArrayList;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.ImageCache;
import qualalio.android.b89.util.ImageSelector;
import qualalio.android.b89.util.UriPathResolver;

/**
 * Shows the user's referral code and referrer, opens the invite popup, and lets the user take or
 * pick a photo that is saved under the attachment directory and uploaded. All requests share one
 * RequestHelper and are told apart by URL.
 */
public class MyInformationFragment extends BaseFragment implements View.OnClickListener, ResponseListener {
	/**
	 * Static, so it is computed once per process and shared by every instance; onCreateView fills
	 * it only while it is still null.
	 */
	private static String attachmentRootDir;
	/**
	 * Copied from attachmentRootDir on the first photo result and reused after that.
	 */
	private String attachmentDir;
	/**
	 * Identity hash of the Class object, so the value is stable only within one process run.
	 */
	public static final int CLASS_ID = MyInformationFragment.class.hashCode();
	private TextView codeText;
	private TextView referrerText;
	private ImageView addReferrerIcon;
	private RelativeLayout addReferrerRow;
	private RelativeLayout shareRow;
	public String referrer;
	public String referralCode;
	private RelativeLayout menuRow;
	private SharePopupWindow sharePopup;
	/**
	 * The three request URLs are kept so replies can be told apart by string equality; two
	 * requests building the same URL could not be distinguished.
	 */
	private String statusUrl;
	private String profileUrl;
	private String inviteCode;
	/**
	 * Created once and reused, so progress settings persist between calls; each request method
	 * sets them again before calling request.
	 */
	private RequestHelper httpClient;
	/**
	 * Holds the resolved source path briefly, then is overwritten with the saved attachment.jpg
	 * path that uploadPhoto sends.
	 */
	private String photoPath;
	private ImageSelector imageSelector;
	private String uploadUrl;
	private Dialog shareDialog;
	/**
	 * Returned by AppUtils.openImageSource. onActivityResult falls back to it when the result
	 * intent carries no data URI.
	 */
	private Uri cameraUri;
	
	private final String logTag = "MyInformationFragment";

	private String[] shareNames;
	public int[] shareIcons;
	/**
	 * Filled by the status reply and read only when the invite popup is first built, so it matters
	 * only if that reply arrives first.
	 */
	private ArrayList recommendList = null;
	
	/**
	 * shareNames and shareIcons are parallel arrays: the name at index i belongs to the icon at
	 * index i.
	 */
	public MyInformationFragment(){
		shareNames = new String[]{"微信","朋友圈","QQ"};
		shareIcons = new int[] {R.drawable.yz_wechat,R.drawable.yz_wechat_moments, R.drawable.yz_qq};	
	}
	
	/**
	 * Reads the "data" extra. A missing extras bundle throws, and onActivityResult's catch absorbs
	 * that.
	 */
	private Bitmap getBitmapFromIntent(Intent data) {
		return (Bitmap) data.getExtras().getParcelable("data");
	}
	
	public static MyInformationFragment newInstance(Bundle args) {
		MyInformationFragment fragment = new MyInformationFragment();
		if (args != null) {
			fragment.setArguments(args);
		}
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If arguments exist but lack a key, getString yields null rather than "". A null referrer
		// then takes the else branch in setupViews.
		referralCode = getArguments() != null ? getArguments().getString("我的推荐码") : "";
		referrer = getArguments() != null ? getArguments().getString("推荐我的人") : "";
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.recommender_main, null);
		codeText = (TextView) convertView.findViewById(R.id.codeText);
		referrerText = (TextView) convertView.findViewById(R.id.referrerText);
		
		addReferrerIcon = (ImageView) convertView.findViewById(R.id.addReferrerIcon);
		addReferrerRow = (RelativeLayout) convertView.findViewById(R.id.addReferrerRow);
		menuRow = (RelativeLayout) convertView.findViewById(R.id.itemRow);
		shareRow = (RelativeLayout) convertView.findViewById(R.id.shareRow);
		// The selector and the attachment folder are prepared before the requests start. Both
		// requests go through one shared client: requestStatus turns the progress display off,
		// then requestInfo turns it back on.
		initImageSelector();
		if (attachmentRootDir == null) {
			ensureAttachmentDir();
		}
		setupViews();
		requestStatus();
		requestInfo();
		return convertView;
	}

	private void initImageSelector() {
		DisplayMetrics dissMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dissMetrics);
        // Thumbnail size is one tenth of the longer screen side; for example, 1080x1920 gives 192.
        int imageThumbSize = dissMetrics.heightPixels > dissMetrics.widthPixels ? dissMetrics.heightPixels : dissMetrics.widthPixels;
        imageThumbSize /= 10;
        ImageCache cacheParams = new ImageCache(getActivity(), "thumbs_589564716209823750");
        cacheParams.setMemCacheSizePercent(getActivity(), 0.25f); // Set memory cache to 25% of available RAM
        imageSelector = new ImageSelector(getActivity(), imageThumbSize);
        imageSelector.setLoadingImage((Bitmap) null);
        imageSelector.addImageCache(getActivity().getSupportFragmentManager(), cacheParams);
	}
	
	private void requestInfo(){
		// Needs AppSession.userInfo to be set; the user id is turned into a string for the URL.
		profileUrl = ApiRequests.downloadAttachment(String.valueOf(AppSession.userInfo.userId), "00150100");
		ensureHttpClient();
		httpClient.setShowProgress(true);
		httpClient.setProgressMessage(getString(R.string.http_loading));
		httpClient.request(profileUrl, "http_post");
	}

	private void ensureAttachmentDir() {
		// Built as the storage root, then the separator, then "attachment". mkdirs runs only when
		// the folder is absent.
		attachmentRootDir = FileUtils.getRootPath() + FileUtils.separator + "attachment";
		File file = new File(attachmentRootDir);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	private void setupViews() {
		shareRow.setOnClickListener(this);
		codeText.setText(referralCode);
		// Only an empty referrer shows the add icon, hides the text, and makes the add row
		// clickable; any other value just shows the referrer's name.
		if ("".equals(referrer)) {
			addReferrerIcon.setVisibility(View.VISIBLE);
			referrerText.setVisibility(View.GONE);
			addReferrerRow.setOnClickListener(this);
		} else {
			referrerText.setText(referrer);
		}
		menuRow.setOnClickListener(this);
	}
	
	private void requestStatus() {
		statusUrl = ApiRequests.getPreActivityInfo("T004", "10030003");
		ensureHttpClient();
		httpClient.setShowProgress(false);
		httpClient.request(statusUrl);
	}
	
	private void ensureHttpClient() {
		if (httpClient == null) {
			httpClient = new RequestHelper(getActivity());
			httpClient.setResponseListener(this);
		}
	}
	
	/**
	 * Builds a full-width dialog with take, pick and cancel choices, all routed to onClick; each
	 * call replaces shareDialog with a new instance.
	 */
	private void showShareDialog() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.menu_media_option, null);
		shareDialog = new Dialog(getActivity(), R.style.full_screen_style);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		shareDialog.setContentView(view, new ActionBar.LayoutParams(-1, -2));
		view.findViewById(R.id.media_take_photo).setOnClickListener(this);
		view.findViewById(R.id.media_pick_photo).setOnClickListener(this);
		view.findViewById(R.id.media_cancel).setOnClickListener(this);
		Window window = shareDialog.getWindow(); // 得到对话框
		window.setWindowAnimations(R.style.mystyle); // 设置窗口弹出动画
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Applies the width and height changed on wl just above, so the dialog spans the screen
		// width.
		shareDialog.onWindowAttributesChanged(wl);
		shareDialog.setCanceledOnTouchOutside(true);
		shareDialog.show();
	}
	
	private void uploadPhoto() {
		uploadUrl = ApiRequests.saveAttachment("00150100", String.valueOf(AppSession.userInfo.userId),
				photoPath, "", "");
		ensureHttpClient();
		httpClient.setShowProgress(false);
		httpClient.setProgressMessage(getString(R.string.loading_commit_photo));
		// The later setShowProgress(true) wins, so the upload shows its progress message.
		httpClient.setShowProgress(true);
		httpClient.request(uploadUrl, "http_post");
	}
	
	@Override
	public Object parseResponse(String response, String url) {
		BaseResponse result = null;
		// An empty reply, or a URL matching none of the three stored ones, yields null, which
		// onResponse ignores.
		if (!TextUtils.isEmpty(response)) {
			if (url.equals(statusUrl)) {
				result = PreActivityResponse.parse(response);
			} else if (url.equals(profileUrl)) {
				result = ApiResponse.parse(response);
			} else if (url.equals(uploadUrl)) {
				result = StatusResponse.parse(response);
			}
		}
		return result;
	}

	@Override
	public void onRequestError(Exception error) {

	}

	@Override
	public void onResponse(Object entity, String url) {
		if (entity != null) {
			try {
				// The three type checks are independent. Any exception inside them is printed and
				// dropped, so a bad reply leaves earlier fields as they were.
				if (entity instanceof StatusResponse) {
					final StatusResponse status = (StatusResponse) entity;
					if (status.success) {
						requestInfo();
					}else{
						DialogUtil.showToast(getActivity(), status.message);
					}
				}
				if (entity instanceof PreActivityResponse) {
					final PreActivityResponse status = (PreActivityResponse) entity;
					// recommendList is assigned before the tab removal, so it keeps the list even
					// if preContentShow is null and control jumps to the catch.
					recommendList = status.activityList;
					status.preContentShow = status.preContentShow.replaceAll("\t", "");
				}
				if (entity instanceof ApiResponse) {
					final ApiResponse status = (ApiResponse) entity;
					if (status.success) {
						if (status.items != null && status.items.size() > 0) {
							// Only the first item's code is kept as inviteCode.
							inviteCode = ((ItemInfo) status.items.get(0)).code;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean onBackPressed(){
		boolean backpressed = true;
		if(sharePopup!=null&&sharePopup.isShowing()){
			sharePopup.dismiss();
			backpressed = false;
		}
		return backpressed;
	}
	
	public void showInvitePopup(){
		// The popup is built once. The recommend list and referral code are applied only at
		// creation, so values that arrive later are not shown.
		if(sharePopup==null||!sharePopup.isShowing()){
			if(sharePopup==null){
				View view = getActivity().getLayoutInflater().inflate(R.layout.share_text_view, null);
				sharePopup = new SharePopupWindow(getActivity(), view, shareNames, shareIcons);
				if(recommendList!=null) 
					sharePopup.setInfoList(recommendList);
				if(!TextUtils.isEmpty(referralCode))
					sharePopup.setReferralCode(referralCode);
			}
			sharePopup.show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bitmap = null;
		// -1 is Activity.RESULT_OK; cancelled or failed results skip straight to the super call.
		if (resultCode == -1) {
			try {
				String path = null;
				Uri resultUri = (data != null) ? data.getData() : null;
				// The intent's data URI is preferred; cameraUri is used only when the intent is
				// missing or carries no URI.
				if (resultUri == null && cameraUri != null) {
					resultUri = cameraUri;
				}
				path = UriPathResolver.getPath(getActivity(), resultUri);
				if (path != null) {
					photoPath = path;
					bitmap = AppUtils.decodeFile(path);
				}
				// If decoding from the path failed, request code 1 reads the URI's content stream,
				// and request code 2 takes the "data" extra from the intent.
				if (requestCode == 1) {
					if (data != null && bitmap == null) {
						bitmap = AppUtils.decodeStream(getActivity().getContentResolver().openInputStream(resultUri));
					}
				} else if (requestCode == 2) {
					if (data != null && bitmap == null) {
						bitmap = getBitmapFromIntent(data);
					}
				}
				if (bitmap != null) {
					if (attachmentDir == null) {
						attachmentDir = attachmentRootDir;
						File file = new File(attachmentDir);
						if (!file.exists()) {
							file.mkdirs();
						}
					}
					// Every photo overwrites the same attachment.jpg, and photoPath is switched to
					// it before the upload.
					photoPath = attachmentDir + File.separator + "attachment.jpg";
					FileUtils.saveBitmap(photoPath, bitmap);
					uploadPhoto();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shareRow:
			showShareDialog();
			break;
		case R.id.addReferrerRow:
			YZContentScreen.launch(getActivity(), AddRecomInfoFragment.CLASS_ID);
			break;		
		case R.id.itemRow:
			showInvitePopup();
			break;
		case R.id.media_take_photo:
			// Take dismisses the dialog before opening the source, pick dismisses it after; both
			// replace cameraUri with the returned value.
			shareDialog.dismiss();
			cameraUri = AppUtils.openImageSource(0, this);
			break;
		case R.id.media_pick_photo:
			cameraUri = AppUtils.openImageSource(1, this);
			shareDialog.dismiss();
			break;
		case R.id.media_cancel:
			shareDialog.dismiss();
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		f.a(logTag); 
		// Keeps the soft keyboard hidden whenever this screen resumes.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void onPause() {
		super.onPause();
		f.b(logTag);  
	}
}
