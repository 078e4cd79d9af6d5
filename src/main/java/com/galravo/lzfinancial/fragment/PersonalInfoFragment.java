/*
 * Shows the user's profile sections in a grid and keeps their completion states current. Each
 * resume sends the profile request and the customer-info request on one shared RequestHelper. The
 * profile reply then triggers the identity request. That reply fills idVerifyStatus and the five
 * state strings PersonalInfoAdapter reads, then refreshes the grid. The customer-info reply is
 * stored in AppSession.profile. parseResponse matches replies to requests through the request keys
 * kept in fields, and clickLocked lets one row click through until the next resume.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.view.YZContentScreen;
import com.galravo.lzfinancial.widget.UpLoadGirdView;
import com.galravo.lzfinancial.galravo.response.BaseResponse;
import com.galravo.lzfinancial.galravo.response.MessageData;
import com.galravo.lzfinancial.galravo.response.MessageResult;
import com.galravo.lzfinancial.galravo.response.CardListResult;
import com.galravo.lzfinancial.galravo.response.ItemList;
import com.galravo.lzfinancial.galravo.response.ProfileResponse;

import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.util.UriPathResolver;
import qualalio.android.b89.widget.BiLineRow;
import qualalio.android.b89.widget.OnIBListener;

public class PersonalInfoFragment extends BaseFragment implements ResponseListener, OnIBListener {

    private BiLineRow idRow;
    private BiLineRow basicInfoRow;

    private BiLineRow creditRow;

    private BiLineRow phoneRow;

    private BiLineRow extraRow;

    private BiLineRow bankCardRow;

    /**
     * Set after any click passes the check, whether or not a row matched, and cleared in onResume,
     * so only one tap opens a screen before this one comes back.
     */
    private boolean clickLocked;

    /**
     * Filled from the identity reply and read by PersonalInfoAdapter; an idVerifyStatus of -1
     * blocks the ID-card screen here and in GridItemClickListener, showing a message instead.
     */
    String creditInfoText;
    String phoneInfoText;
    String idInfoText;
    String basicInfoText;
    String bankCardText;
    int idVerifyStatus;

    // Shows the image only when the section state is "1"
    void setVisibleIf(ImageView imageView, String value, int type) {

        String wrapText = UriPathResolver.nullToEmpty(value);


        if (!TextUtils.isEmpty(wrapText)) {

            // Only the exact text "1" shows the image; an empty value or anything else, such as
            // "0" or "2", hides it.
            if ("1".equals(wrapText)) {

                imageView.setVisibility(View.VISIBLE);
            } else {

                imageView.setVisibility(View.GONE);
            }

        } else {

            imageView.setVisibility(View.GONE);
        }
    }


    public final static int fragmentId = PersonalInfoFragment.class.hashCode();

    public static String title = "个人资料";

    private String profileRequestKey;

    private String cardRequestKey;

    private String identityRequestKey;

    private final int pageLimit = 50;

    private RequestHelper requestLoader;

    private UpLoadGirdView gridView;

    private PersonalInfoAdapter adapter;


    /**
     * Creates the loader once with progress display off; both onCreateView and requestProfile call
     * it.
     */
    private void initLoader() {

        if (requestLoader == null) {

            requestLoader = new RequestHelper(getActivity());

            requestLoader.setResponseListener(this);

            requestLoader.setShowProgress(false);
        }
    }

    /**
     * Calls requestLoader without initLoader, so it depends on onCreateView or requestProfile
     * having created the loader already.
     */
    private void requestCardInfo() {

        cardRequestKey = ApiRequests.getCustomerInfo(String.valueOf(AppSession.getUserInfo(getActivity()).userId));

        requestLoader.request(cardRequestKey);
    }


    /**
     * Called only from the profile reply handler, so the identity request always follows a profile
     * reply.
     */
    private void requestIdentity() {

        identityRequestKey = ApiRequests.getAccountInfo(String.valueOf(AppSession.getUserInfo(getActivity()).userId));

        requestLoader.request(identityRequestKey);
    }

    /**
     * Picks the parser by comparing the key with the most recently stored request keys. Empty
     * content, an unknown key or a parse exception returns null, which onResponse ignores.
     */
    @Override
    public Object parseResponse(String content, String key) {

        BaseResponse decodeResponse = null;

        if (!TextUtils.isEmpty(content)) {

            try {

                // The profile key is parsed as CardListResult and the card key as ProfileResponse;
                // onResponse then dispatches by these result types, not by key.
                if (key.equals(profileRequestKey)) {

                    decodeResponse = CardListResult.parse(content);
                } else if (key.equals(identityRequestKey)) {

                    decodeResponse = MessageResult.parse(content);
                }else if(key.equals(cardRequestKey)){

                    decodeResponse = ProfileResponse.parse(content);
                }

            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        return decodeResponse;
    }

    @Override
    public void onResponse(Object target, String key) {

        if (target != null) {

            try {

                if (target instanceof CardListResult) {

                    CardListResult profileObj = (CardListResult) target;

                    if (profileObj.success) {

                        ItemList info = profileObj.data;

                        info.items = info.items;

                        int count = info.items.size();

                    }

                    // Runs whether or not the profile reply succeeded; if its data or item list is
                    // null, the exception above skips this call and the section states stay as
                    // they were.
                    requestIdentity();
                } else if (target instanceof MessageResult) {

                    MessageResult result = (MessageResult) target;

                    if (result.success) {

                        MessageData virifyMessage = MessageResult.data;

                        // States change only when an identity section exists; the other sections
                        // are read without checks, so a missing one throws and the catch below
                        // skips the grid refresh.
                        if (virifyMessage.identity != null) {

                            String phone = virifyMessage.identity.name;
                            String card = virifyMessage.identity.number;
                            idVerifyStatus = virifyMessage.identity.status;

                            bankCardText = virifyMessage.bankCard.state;
                            basicInfoText = virifyMessage.basicInfo.state;
                            idInfoText = virifyMessage.phoneBill.state;
                            phoneInfoText = virifyMessage.identity.state;
                            creditInfoText = virifyMessage.credit.state;

                            // Redraws the grid so each row's check image follows the new states.
                            adapter.notifyDataSetChanged();

                            StringBuffer buffer = new StringBuffer();

                            // The literal text "null" is treated like an empty value.
                            if (!TextUtils.isEmpty(phone) && !phone.equals("null")) {

                                buffer.append(phone);
                            }

                            if (!TextUtils.isEmpty(card) && !card.equals("null")) {

                                // The number is masked before joining, giving the name, a line
                                // break, then the masked number; when only the number exists the
                                // text starts with the break.
                                String wrapCard = AppUtils.maskCardNumber(card);

                                buffer.append("\n").append(wrapCard);
                            }

                            String wrapCard = buffer.toString();

                        }
                    }

                } else if (target instanceof ProfileResponse) {

                    ProfileResponse profileObj = (ProfileResponse) target;

                    if (profileObj.success) {

                        // The session-wide profile is replaced only on a successful reply.
                        AppSession.profile = profileObj.data;
                    }
                }

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestError(Exception exception) {


    }

    /**
     * Public entry point that makes sure the loader exists before sending; its reply starts the
     * identity request.
     */
    public void requestProfile() {

        // Reads AppSession.userInfo directly, unlike the card and identity requests, which use
        // getUser(activity).
        profileRequestKey = ApiRequests.auditCardInfo(String.valueOf(AppSession.userInfo.userId));

        initLoader();

        requestLoader.request(profileRequestKey);
    }

    @Override
    public void onClick(View view) {

        if (!clickLocked) {

            if (view == bankCardRow) {

                YZContentScreen.launch(getActivity(), BasicInfoFragment.TAG_ID);

            } else if (view == idRow) {

                // Returns before clickLocked is set, so after the message the user can still tap
                // another row.
                if (idVerifyStatus == -1) {

                    DialogUtil.showMessageDialog(getActivity(), "您的身份证已通过验证!");

                    return;
                }

                YZContentScreen.launch(getActivity(), IdCardFragment.classHash);


            } else if (view == basicInfoRow) {

                YZContentScreen.launch(getActivity(), BankCardInfoFragment.CLASS_ID);

            } else if (view == creditRow) {

                YZContentScreen.launch(getActivity(), CreditProveFragment.classId);

            } else if (view == phoneRow) {

                YZContentScreen.launch(getActivity(), AddInfoFragment.CLASS_ID);

            } else if (view == extraRow) {

                Bundle targetParam = new Bundle();

                // The upload type is stored under UploadPictureFragment's key, and the screen is
                // opened with that bundle.
                targetParam.putInt(UploadPictureFragment.uploadType, 5);

                YZContentScreen.launchWithBundle(getActivity(), UploadPictureFragment.requestCode, targetParam);
            }


            clickLocked = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_person_info, null);

        gridView = (UpLoadGirdView) rootView.findViewById(R.id.gridview);

        adapter = new PersonalInfoAdapter(this, getActivity());

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new GridItemClickListener(this));

        // Creating the loader here means requestCardInfo, which skips initLoader, finds it ready.
        initLoader();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clicks are unlocked and all section data is requested again each time the screen
        // returns.
        clickLocked = false;
        this.requestProfile();

        this.requestCardInfo();

        // Keeps the soft keyboard hidden while this screen is showing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

}
