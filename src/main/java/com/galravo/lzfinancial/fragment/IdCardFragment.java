/*
 * A form screen that collects a name, an ID number and three photos (front, back and hand-held)
 * and posts them to the server. Tapping a slot goes through PhotoClickListener and
 * PhotoChoiceListener to pick an image source. onActivityResult then decodes the image, saves it
 * under photoDir and shows it in the slot chosen by the static currentPhotoIndex. When the view is
 * created, the screen also asks the server for stored photos, and onResponse fills the matching
 * slots. Three pre-draw listeners measure frontHeight and backHeight, which later size the image
 * views. One RequestHelper carries both requests, and replies are told apart by tag in
 * parseResponse and by result type in onResponse.
 */
package com.galravo.lzfinancial.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.WindowsManager;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.dialog.FileUtils;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.view.YZContentScreen;
import com.galravo.lzfinancial.galravo.response.BaseResponse;
import com.galravo.lzfinancial.galravo.response.CardListResult;
import com.galravo.lzfinancial.galravo.response.ItemInfo;
import com.galravo.lzfinancial.galravo.response.ItemList;
import com.galravo.lzfinancial.galravo.response.MessageResult;
import com.galravo.lzfinancial.galravo.response.SaveCardResult;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.ImageSelector;
import qualalio.android.b89.util.UriPathResolver;

public class IdCardFragment extends BaseFragment implements ResponseListener {
    /**
     * Identity hash of the class object, so its value is fixed only within one process run.
     */
    public static final int classHash = IdCardFragment.class.hashCode();

    private final String tag = "IdCardFragment";

    private RequestHelper requestManager;

    private EditText nameInput;
    private EditText idNumberInput;
    FrameLayout handFrame;
    private LinearLayout frontTipLayout;
    private LinearLayout backTipLayout;
    ImageView frontImage;
    ImageView backImage;
    ImageView handImage;
    private LinearLayout handTipLayout;
    private Button submitButton;
    private TextView frontHintOne;
    private TextView frontHintTwo;
    private TextView backHintOne;
    private TextView backHintTwo;
    private TextView handHint;
    private TextView handHintTwo;
    private TextView handHintThree;

    /**
     * Set once by FrontHeightListener from frontImage's measured height and stays 0 until then. It
     * sizes both the front and the back image.
     */
    int frontHeight;
    /**
     * Set once by BackHeightListener from handFrame's height. It is applied to handImage by
     * HandHeightApplier, showPhoto and onResponse.
     */
    int backHeight;

    /**
     * Each path stays null until its slot is filled, either by showPhoto or by a server item in
     * onResponse. submit refuses to post while any of them is null.
     */
    private String frontPath;
    private String backPath;
    private String handPath;

    /**
     * Tags returned by ApiRequests. parseResponse compares the incoming tag with these to choose
     * the parser.
     */
    private String infoRequestTag;
    private String submitRequestTag;

    /**
     * Indexes into photoNames and photoTypeCodes. PhotoClickListener writes the same values 0, 1
     * and 2 as literals into currentPhotoIndex, so the two must stay in step.
     */
    private final int frontIndex = 0;
    private final int backIndex = 1;
    private final int handIndex = 2;

    /**
     * Compared with ItemInfo.typeCode in onResponse. Any code other than the front or back
     * one goes to the hand slot.
     */
    private String[] photoTypeCodes = {
            "00150001", "00150002", "00150003"
    };

    /**
     * 返回一个该Fragment的实例
     */
    public static IdCardFragment newInstance(Bundle args) {
        IdCardFragment fragment = new IdCardFragment();
        // Null args leave the fragment with no arguments set at all.
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Static, so it is shared by every instance. It is set only once, when onCreateView finds it
     * null, and PhotoClickListener reads it to build paths.
     */
    static String photoDir;
    /**
     * Base file names for the slots. showPhoto and PhotoClickListener build each path as
     * photoDir/name.jpg.
     */
    static String[] photoNames = {"front", "back", "hand"};
    /**
     * Stays -1 until a slot is tapped. With -1, photoNames[-1] in onActivityResult throws, the
     * catch swallows it, and nothing is saved or shown.
     */
    static int currentPhotoIndex = -1;

    String currentPath;

    /**
     * Reads the Parcelable extra under "data". If the intent has no extras this throws, and the
     * catch in onActivityResult absorbs it.
     */
    private Bitmap getBitmapFromIntent(Intent data) {
        return (Bitmap) data.getExtras().getParcelable("data");
    }

    /**
     * Hiding a slot's hint views matters beyond looks, because submit treats any visible hint as
     * an empty slot. The path recorded here is the one submit later checks on disk.
     */
    private void showPhoto(BitmapDrawable bitmapDrawable, int type) {
        TransitionDrawable drawable = AppUtils.toTransitionDrawable(bitmapDrawable);
        if (type == frontIndex) {
            frontHintOne.setVisibility(View.INVISIBLE);
            frontHintTwo.setVisibility(View.INVISIBLE);
            frontImage.setImageDrawable(drawable);

            // 设置前面图片的高度
            frontImage.getLayoutParams().height = frontHeight;
            currentPath = frontPath = photoDir + File.separator + photoNames[frontIndex] + ".jpg";
        } else if (type == backIndex) {
            backHintOne.setVisibility(View.INVISIBLE);
            backHintTwo.setVisibility(View.INVISIBLE);
            backImage.setImageDrawable(drawable);

            // The back image reuses frontHeight, so both card sides are shown at the same height.
            backImage.getLayoutParams().height = frontHeight;
            currentPath = backPath = photoDir + File.separator + photoNames[backIndex] + ".jpg";
        } else if (type == handIndex) {
            handTipLayout.setVisibility(View.GONE);
            handImage.setImageDrawable(drawable);

            // The hand image takes the height measured from handFrame, not from the card images.
            handImage.getLayoutParams().height = backHeight;
            currentPath = handPath = photoDir + File.separator + photoNames[handIndex] + ".jpg";
        }
    }

    private void initPhotoDir() {
        // Creates root/idCard if it is absent. The result of mkdirs is not checked.
        photoDir = FileUtils.getRootPath() + FileUtils.separator + "idCard";
        File dirFile = new File(photoDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
    }

    /**
     * Set by PhotoChoiceListener from AppUtils.openImageSource. onActivityResult uses it when the
     * result intent carries no Uri.
     */
    Uri cameraUri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.idcard_layout, null);

        nameInput = (EditText) rootView.findViewById(R.id.name_input);
        idNumberInput = (EditText) rootView.findViewById(R.id.id_number_input);
        handFrame = (FrameLayout) rootView.findViewById(R.id.hand_frame);
        frontImage = (ImageView) rootView.findViewById(R.id.front_image);
        frontTipLayout = (LinearLayout) rootView.findViewById(R.id.front_tip_layout);
        // Raises each tip layout above its siblings so it draws over the card image.
        frontTipLayout.bringToFront();
        backTipLayout = (LinearLayout) rootView.findViewById(R.id.back_tip_layout);
        backTipLayout.bringToFront();
        frontHintOne = (TextView) rootView.findViewById(R.id.front_hint_one);
        frontHintTwo = (TextView) rootView.findViewById(R.id.front_hint_two);
        backImage = (ImageView) rootView.findViewById(R.id.back_image);
        backHintOne = (TextView) rootView.findViewById(R.id.back_hint_one);
        backHintTwo = (TextView) rootView.findViewById(R.id.back_hint_two);
        handImage = (ImageView) rootView.findViewById(R.id.hand_image);
        handTipLayout = (LinearLayout) rootView.findViewById(R.id.hand_tip_layout);
        submitButton = (Button) rootView.findViewById(R.id.submit_btn);
        handHint = (TextView) rootView.findViewById(R.id.hand_hint_one);
        handHintTwo = (TextView) rootView.findViewById(R.id.hand_hint_two);
        handHintThree = (TextView) rootView.findViewById(R.id.hand_hint_three);

        // One listener per slot. PhotoClickListener tells the slots apart by comparing the clicked
        // view, and for the hand slot that view is handFrame, not handImage.
        frontImage.setOnClickListener(new PhotoClickListener(this));
        backImage.setOnClickListener(new PhotoClickListener(this));
        handFrame.setOnClickListener(new PhotoClickListener(this));

        // Each listener acts once through its done flag but stays registered. It returns true on
        // every later pass so drawing is never cancelled.
        frontImage.getViewTreeObserver().addOnPreDrawListener(new FrontHeightListener(this));
        // This listener is registered on handImage's observer, yet it measures handFrame.
        handImage.getViewTreeObserver().addOnPreDrawListener(new BackHeightListener(this));
        handHint.getViewTreeObserver().addOnPreDrawListener(new HandHeightApplier(this));

        // The same helper later sends the submit request, and it reports both replies to this
        // fragment.
        requestManager = new RequestHelper(getActivity());
        requestManager.setResponseListener(this);
        requestManager.setShowProgress(true);

        submitButton.setOnClickListener(new SubmitClickListener(this));

        if (photoDir == null) {
            initPhotoDir();
        }

        // Runs on every view creation, so each recreated view asks for the stored photos again.
        requestUserInfo();

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip all decoding and go straight to super.
        if (resultCode == Activity.RESULT_OK) {
            try {
                Uri uri = null;
                if (data != null) {
                    uri = data.getData();
                }

                // The intent's Uri wins. cameraUri is the fallback when the result carries none,
                // such as when data is null.
                if (uri == null && cameraUri != null) {
                    uri = cameraUri;
                }

                Bitmap bitmap = null;
                // Decoding from a resolved file path comes first. The request-code branches below
                // are fallbacks only when that gives no bitmap.
                String photoPath = UriPathResolver.getPath(getActivity(), uri);
                if (photoPath != null) {
                    bitmap = AppUtils.decodeFile(photoPath);
                }

                // For request 1 the fallback reads the Uri through the ContentResolver. For
                // request 2 it uses the bitmap in the intent's extras. Both fallbacks need a
                // non-null data.
                if (requestCode == 1) {
                    if (data != null) {
                        if (bitmap == null) {
                            InputStream inputStream = getActivity().getContentResolver().openInputStream(uri);
                            bitmap = AppUtils.decodeStream(inputStream);
                        }
                    }
                } else if (requestCode == 2) {
                    if (data != null) {
                        if (bitmap == null) {
                            bitmap = getBitmapFromIntent(data);
                        }
                    }
                }

                // A null bitmap leaves the slot, its hints and its path unchanged.
                if (bitmap != null) {
                    // photoNames is static and not final, so it is rebuilt here if it has been
                    // nulled.
                    if (photoNames == null) {
                        photoNames = new String[]{"front", "back", "hand"};
                    }

                    // The file is saved before the slot is shown, so the path showPhoto records
                    // already points at a written file when submit checks it.
                    FileUtils.saveBitmap(photoDir, photoNames[currentPhotoIndex], bitmap);
                    BitmapDrawable toShowDrawable = new BitmapDrawable(getResources(), bitmap);

                    if (currentPhotoIndex == frontIndex) {
                        showPhoto(toShowDrawable, frontIndex);
                    } else if (currentPhotoIndex == backIndex) {
                        showPhoto(toShowDrawable, backIndex);
                    } else if (currentPhotoIndex == handIndex) {
                        showPhoto(toShowDrawable, handIndex);
                    }
                }
            } catch (Exception e) {
                // Any failure while resolving, decoding or saving is only logged, and the slot
                // keeps its old content.
                e.printStackTrace();
            }

        }

        // super receives every result, whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.f.b(tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.f.a(tag);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        int messageTextId = MessageResult.messageTextId;
        // Runs after onCreateView, so submitButton already exists here.
        AppUtils.setButtonText(getActivity(), messageTextId, submitButton);
    }

    /**
     * The checks run in order: empty slots, then null paths, then missing files. The first failing
     * check shows a dialog and returns without sending anything.
     */
    final void submit() {
        String name = nameInput.getText().toString().trim();
        String idCardId = idNumberInput.getText().toString().trim();

        // isShown is also false when an ancestor is hidden, so a hidden container counts as a
        // filled slot here.
        if (frontHintOne.isShown() || backHintOne.isShown() || handHint.isShown()) {
            DialogUtil.showMessageDialog(getActivity(), getString(R.string.idcard_pic_one));
            return;
        }

        if (frontPath == null || backPath == null || handPath == null) {
            DialogUtil.showMessageDialog(getActivity(), "三张身份证必须都要上传");
            return;
        }

        File frontFile = new File(frontPath);
        File backFile = new File(backPath);
        File handFile = new File(handPath);

        // Paths from onResponse come from ImageSelector.getLocalPath. If such a file is not on
        // disk yet, submission stops with the loading message.
        if (!frontFile.exists() || !backFile.exists() || !handFile.exists()) {
            DialogUtil.showMessageDialog(getActivity(), "照片加载中,请稍候...");
            return;
        }

        submitRequestTag = ApiRequests.saveCardInfo(name, idCardId, String.valueOf(AppSession.userInfo.userId), "", frontPath, backPath, handPath);
        // Progress is switched on again with a submitting message for this request only.
        requestManager.setShowProgress(true);
        requestManager.setProgressMessage(getString(R.string.submitting));
        // The reply arrives through parseResponse and onResponse under submitRequestTag.
        requestManager.request(submitRequestTag, "http_post");
    }

    private void requestUserInfo() {
        // The reply comes back under infoRequestTag and is parsed as a CardListResult.
        infoRequestTag = ApiRequests.auditCardInfo(String.valueOf(AppSession.getUserInfo(getActivity()).userId));
        requestManager.request(infoRequestTag);
    }

    /**
     * The url argument is what gets parsed, and the tag picks the result type. Empty text or an
     * unknown tag gives null, which onResponse ignores.
     */
    @Override
    public Object parseResponse(String url, String tag) {
        BaseResponse result = null;
        if (!TextUtils.isEmpty(url)) {
            if (tag.equals(submitRequestTag)) {
                result = SaveCardResult.parse(url);
            } else if (tag.equals(infoRequestTag)) {
                result = CardListResult.parse(url);
            }
        }

        return result;
    }

    @Override
    public void onResponse(Object response, String tag) {
        // A null result, from empty text or an unknown tag, is ignored and the screen stays as it
        // is.
        if (response != null) {
            try {
                if (response instanceof SaveCardResult) {
                    SaveCardResult result = (SaveCardResult) response;
                    // On success, the toast is shown and the host activity is closed. On failure,
                    // only an alert appears and the form stays open. The cast requires a
                    // WindowsManager host, and a ClassCastException is swallowed by the catch.
                    if (result.success) {
                        ((WindowsManager) getActivity()).showToast(result.message);
                        ((WindowsManager) getActivity()).finish();
                    } else {
                        ((WindowsManager) getActivity()).showAlert(result.message);
                    }
                } else if (response instanceof CardListResult) {
                    CardListResult result = (CardListResult) response;
                    if (result.success) {
                        // Requires a YZContentScreen host, whose ImageSelector both maps each URL
                        // to a local path and loads the image into the view.
                        ImageSelector imageSelector = ((YZContentScreen) getActivity()).getBackground();
                        ItemList itemList = result.data;
                        List<ItemInfo> items = itemList.items;
                        int size = items.size();

                        // Items are handled in order, so a later item with the same type code
                        // overwrites the earlier slot and path.
                        for (int i = 0; i < size; i++) {
                            String url = items.get(i).imageUrl;
                            String typeCode = items.get(i).typeCode;
                            ImageView imageView;
                            // A null typeCode throws here. The catch then ends the loop, and the
                            // remaining items are skipped.
                            if (typeCode.equals(photoTypeCodes[frontIndex])) {
                                frontHintOne.setVisibility(View.INVISIBLE);
                                frontHintTwo.setVisibility(View.INVISIBLE);

                                imageView = frontImage;
                                imageView.getLayoutParams().height = frontHeight;
                                frontPath = imageSelector.getLocalPath(url);
                            } else if (typeCode.equals(photoTypeCodes[backIndex])) {
                                backHintOne.setVisibility(View.INVISIBLE);
                                backHintTwo.setVisibility(View.INVISIBLE);

                                imageView = backImage;
                                imageView.getLayoutParams().height = frontHeight;
                                backPath = imageSelector.getLocalPath(url);
                            } else {
                                handTipLayout.setVisibility(View.GONE);

                                imageView = handImage;
                                handImage.getLayoutParams().height = backHeight;
                                handPath = imageSelector.getLocalPath(url);
                            }

                            // The view is made visible before loading, in case the layout starts
                            // it hidden.
                            imageView.setVisibility(View.VISIBLE);
                            imageSelector.display(url, imageView);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestError(Exception ex) {
    }
}
