/*
 * Shows and saves two emergency contacts. On creation the view shows any contacts already held in
 * AppSession.profile, then loadProfile fetches the customer profile and shows its contacts again.
 * save validates the inputs, sends the contacts as parallel lists and, on success, writes them
 * back into AppSession.profile. The relation spinners are filled from the 0013 type list, and a
 * contact's relation code maps to a spinner position by its index in that list. Picking a number
 * from the phone's contacts goes through startActivityForResult with request code 1 or 2, and the
 * result returns in onActivityResult.
 */
package com.galravo.lzfinancial.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.data.AppStartup;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.galravo.response.BankInfo2;
import com.galravo.lzfinancial.galravo.response.ContactInfo;
import com.galravo.lzfinancial.galravo.response.ProfileData;
import com.galravo.lzfinancial.galravo.response.ProfileResponse;
import com.galravo.lzfinancial.galravo.response.SubmitResponse;
import com.galravo.lzfinancial.session.AppSession;

import java.util.ArrayList;
import java.util.List;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.UriPathResolver;

/**
 * 紧急联系人编辑页（两位联系人，第一位必填）。它是 BasicInfoTabFragment 的第三个标签页，也可以从
 * BasicInfoFragment 的联系人行单独打开。电话可以从通讯录选取，选取结果经 onActivityResult 回到本页。
 */
public class ContactInfoFragment extends BaseFragment implements ResponseListener, View.OnClickListener {

    /**
     * The class hash code serves as this page's id.
     */
    public static final int CLASS_ID = ContactInfoFragment.class.hashCode();

    public static ContactInfoFragment newInstance() {
        return new ContactInfoFragment();
    }

    private final String logTag = "ContactInfoFragment";
    // 通讯录选取的请求码，1 和 2 对应两位联系人
    private final int PICK_FIRST = 1;
    private final int PICK_SECOND = 2;

    /**
     * In all three arrays, index 0 is the first contact and index 1 the second.
     */
    private EditText[] nameInputs = new EditText[2];
    private EditText[] phoneInputs = new EditText[2];
    private Spinner[] relationSpinners = new Spinner[2];
    private ImageView pickFirstButton, pickSecondButton;
    private Button saveButton;
    // 联系人关系字典（0013 组），与下拉框的顺序一致
    private List relations;

    private RequestHelper requester;
    private String loadKey, saveKey;
    /**
     * The contacts from the last save, written into the session only when that save succeeds.
     */
    private ArrayList pendingContacts;

    private void loadProfile() {
        loadKey = ApiRequests.getCustomerInfo(String.valueOf(AppSession.getUserInfo(getActivity()).userId));
        // The reply comes back through parseResponse under loadKey.
        requester.setShowProgress(false);
        requester.request(loadKey);
    }

    private void showContacts(ArrayList contacts) {
        if (contacts == null)
            return;
        // At most two contacts are shown; any further entries are ignored.
        for (int i = 0; i < contacts.size() && i < 2; i++) {
            ContactInfo info = (ContactInfo) contacts.get(i);
            nameInputs[i].setText(UriPathResolver.nullToEmpty(info.name));
            phoneInputs[i].setText(UriPathResolver.nullToEmpty(info.phone));
            // Finds the spinner position whose code equals the stored relation; with no match, the
            // spinner keeps its current selection.
            for (int j = 0; j < relations.size(); j++) {
                if (((BankInfo2) relations.get(j)).bankCode.equals(info.relation)) {
                    relationSpinners[i].setSelection(j);
                    break;
                }
            }
        }
    }

    /**
     * 第一位联系人必填；第二位填了姓名或电话时两项都要填。
     */
    private void save() {
        ArrayList contacts = new ArrayList();
        for (int i = 0; i < 2; i++) {
            String name = nameInputs[i].getText().toString().trim();
            // Spaces are removed from the phone number before it is checked.
            String phone = phoneInputs[i].getText().toString().replace(" ", "").trim();
            // The second contact is optional: when both its fields are empty the loop ends, and
            // only the first contact is sent.
            if (i > 0 && TextUtils.isEmpty(name) && TextUtils.isEmpty(phone))
                break;
            // Example: a second contact with a name but no phone gets the message asking for
            // contact 2's phone, and nothing is sent.
            if (TextUtils.isEmpty(name)) {
                DialogUtil.showMessageDialog(getActivity(), "请填写联系人" + (i + 1) + "的姓名");
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                DialogUtil.showMessageDialog(getActivity(), "请填写联系人" + (i + 1) + "的电话");
                return;
            }
            ContactInfo info = new ContactInfo();
            info.name = name;
            info.phone = phone;
            // The spinner position indexes relations directly, which works because the adapter was
            // built from that same list.
            info.relation = ((BankInfo2) relations.get(relationSpinners[i].getSelectedItemPosition())).bankCode;
            contacts.add(info);
        }

        String customerId = String.valueOf(AppSession.getUserInfo(getActivity()).userId);
        List<String> names = new ArrayList<String>();
        List<String> relationCodes = new ArrayList<String>();
        List<String> phones = new ArrayList<String>();
        // The customer id is repeated once per contact so the four lists stay the same length.
        List<String> customerIds = new ArrayList<String>();
        for (int i = 0; i < contacts.size(); i++) {
            ContactInfo info = (ContactInfo) contacts.get(i);
            names.add(info.name);
            relationCodes.add(info.relation);
            phones.add(info.phone);
            customerIds.add(customerId);
        }
        // Kept until the save reply arrives, so the session receives exactly what was sent.
        pendingContacts = contacts;
        saveKey = ApiRequests.saveContacts(names, relationCodes, phones, customerIds);
        requester.setShowProgress(true);
        requester.request(saveKey, RequestHelper.HTTP_POST);
    }

    private void pickContact(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        try {
            // Request code 1 or 2 comes back to onActivityResult to choose which row to fill.
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // Shown when starting the contact picker throws, so the user can type the contact
            // instead.
            DialogUtil.showMessageDialog(getActivity(), "无法打开通讯录，请手动填写");
        }
    }

    /**
     * 通讯录返回所选号码的姓名和电话，填入对应的联系人。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a URI, leaves the inputs unchanged.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
            return;
        if (requestCode != PICK_FIRST && requestCode != PICK_SECOND)
            return;
        // Request code 1 fills row 0 and request code 2 fills row 1.
        int index = requestCode == PICK_FIRST ? 0 : 1;
        Cursor cursor = null;
        try {
            // Queries the returned URI for display name and number, which are read back as columns
            // 0 and 1.
            cursor = getActivity().getContentResolver().query(data.getData(), new String[]{
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                nameInputs[index].setText(UriPathResolver.nullToEmpty(cursor.getString(0)));
                // 去掉号码中的空格、横线和 +86
                String phone = UriPathResolver.nullToEmpty(cursor.getString(1))
                        .replace(" ", "").replace("-", "").replace("+86", "");
                // Example: "+86 138-0000-0000" becomes "13800000000". Note that "+86" is removed
                // wherever it appears, not only at the start.
                phoneInputs[index].setText(phone);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally, so the cursor is released even when reading fails.
            if (cursor != null)
                cursor.close();
        }
    }

    @Override
    public Object parseResponse(String response, String requestKey) {
        if (TextUtils.isEmpty(response))
            return null;
        // Replies are told apart by request key; onResponse then acts on the result type.
        if (requestKey.equals(loadKey))
            return ProfileResponse.parse(response);
        if (requestKey.equals(saveKey))
            return SubmitResponse.parse(response);
        return null;
    }

    @Override
    public void onRequestError(Exception e) {
        AppUtils.showRequestError(getActivity());
    }

    @Override
    public void onResponse(Object data, String requestKey) {
        if (data == null || getActivity() == null)
            return;
        try {
            if (data instanceof ProfileResponse) {
                ProfileResponse profileResponse = (ProfileResponse) data;
                if (profileResponse.success && profileResponse.data != null) {
                    // The fresh profile replaces the session copy before its contacts are shown.
                    AppSession.profile = profileResponse.data;
                    showContacts(profileResponse.data.contacts);
                }
            } else if (data instanceof SubmitResponse) {
                SubmitResponse submitResponse = (SubmitResponse) data;
                if (submitResponse.success) {
                    // A profile is created when none was loaded, so the saved contacts still reach
                    // the session.
                    if (AppSession.profile == null) {
                        AppSession.profile = new ProfileData();
                    }
                    AppSession.profile.contacts = pendingContacts;
                    DialogUtil.showToast(getActivity(), TextUtils.isEmpty(submitResponse.message)
                            ? "保存成功" : submitResponse.message);
                    // tabPage 为 null 时是单独打开的页面
                    if (tabPage != null) {
                        tabPage.refresh(false);
                    } else {
                        getActivity().finish();
                    }
                } else {
                    DialogUtil.showMessageDialog(getActivity(), TextUtils.isEmpty(submitResponse.message)
                            ? "保存失败" : submitResponse.message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            save();
        } else if (v == pickFirstButton) {
            pickContact(PICK_FIRST);
        } else if (v == pickSecondButton) {
            pickContact(PICK_SECOND);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_info, null);
        nameInputs[0] = (EditText) view.findViewById(R.id.contact1_name_input);
        phoneInputs[0] = (EditText) view.findViewById(R.id.contact1_phone_input);
        relationSpinners[0] = (Spinner) view.findViewById(R.id.contact1_relation_spinner);
        pickFirstButton = (ImageView) view.findViewById(R.id.contact1_pick);
        nameInputs[1] = (EditText) view.findViewById(R.id.contact2_name_input);
        phoneInputs[1] = (EditText) view.findViewById(R.id.contact2_phone_input);
        relationSpinners[1] = (Spinner) view.findViewById(R.id.contact2_relation_spinner);
        pickSecondButton = (ImageView) view.findViewById(R.id.contact2_pick);
        saveButton = (Button) view.findViewById(R.id.contact_save_button);
        pickFirstButton.setOnClickListener(this);
        pickSecondButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // Loaded before any showContacts call, because showContacts looks codes up in this list.
        relations = AppStartup.loadTypeList("0013");
        String[] names = new String[relations.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((BankInfo2) relations.get(i)).bankName;
        }
        // Each spinner gets its own adapter over the same names array.
        for (int i = 0; i < 2; i++) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_item, names);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            relationSpinners[i].setAdapter(adapter);
        }

        requester = new RequestHelper(getActivity());
        requester.setResponseListener(this);

        // Cached contacts show at once, and loadProfile then refreshes them from the server.
        if (AppSession.profile != null) {
            showContacts(AppSession.profile.contacts);
        }
        loadProfile();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.f.b(logTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.f.a(logTag);
    }
}
