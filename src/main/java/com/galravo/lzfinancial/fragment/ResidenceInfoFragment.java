/*
 * Edits the user's housing details: a housing type from a dictionary-backed spinner, a monthly
 * payment or rent, and a province, city, district and address. onCreateView fills the spinner from
 * dictionary group "0012" and shows any cached AppSession.profile housing data. It then quietly
 * requests the full customer profile. save validates the form, keeps the submitted values in
 * pendingInfo and posts them. parseResponse tells the two replies apart by the request keys, and
 * onResponse either refills the form from the loaded profile or, after a confirmed save, writes
 * pendingInfo into AppSession.profile and then refreshes the tab page or closes the activity.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.data.AppStartup;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.galravo.response.BankInfo2;
import com.galravo.lzfinancial.galravo.response.ProfileData;
import com.galravo.lzfinancial.galravo.response.ProfileResponse;
import com.galravo.lzfinancial.galravo.response.ResidenceInfo;
import com.galravo.lzfinancial.galravo.response.SubmitResponse;
import com.galravo.lzfinancial.session.AppSession;

import java.util.List;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.UriPathResolver;

/**
 * 住宅信息编辑页。它是 BasicInfoTabFragment 的第二个标签页，也可以从 BasicInfoFragment 的住宅信息行
 * 单独打开，保存后的流程与 WorkInfoFragment 相同。
 */
public class ResidenceInfoFragment extends BaseFragment implements ResponseListener, View.OnClickListener {

    /**
     * Taken from the Class object's hash code, so it stays the same within one process but is not
     * a fixed constant.
     */
    public static final int FRAGMENT_ID = ResidenceInfoFragment.class.hashCode();

    public static ResidenceInfoFragment newInstance() {
        return new ResidenceInfoFragment();
    }

    private final String logTag = "ResidenceInfoFragment";

    private Spinner houseTypeSpinner;
    private EditText amountInput;
    private EditText provinceInput, cityInput, districtInput, addressInput;
    private Button saveButton;
    // 住房字典（0012 组），与下拉框的顺序一致
    private List houseTypes;

    /**
     * One helper serves both the profile load and the save; loadKey and saveKey hold the keys of
     * the latest requests so parseResponse can match replies to them.
     */
    private RequestHelper requester;
    private String loadKey, saveKey;
    /**
     * The values last submitted, copied into the session profile only when the server confirms the
     * save, so a failed save leaves the cached profile unchanged.
     */
    private ResidenceInfo pendingInfo;

    /**
     * Runs without a progress indicator because cached data may already be on screen; the key is
     * stored before the request so the reply can be recognised.
     */
    private void loadProfile() {
        loadKey = ApiRequests.getCustomerInfo(String.valueOf(AppSession.getUserInfo(getActivity()).userId));
        requester.setShowProgress(false);
        requester.request(loadKey);
    }

    /**
     * Returns without touching the form when there is no housing data; each text goes through
     * UriPathResolver.nullToEmpty before it is shown.
     */
    private void showInfo(ResidenceInfo info) {
        if (info == null)
            return;
        // Linear search by code; e.g. with info.houseType "B" and dictionary codes ["A", "B"],
        // index 1 is selected, and with no match the spinner keeps its current selection.
        for (int i = 0; i < houseTypes.size(); i++) {
            if (((BankInfo2) houseTypes.get(i)).bankCode.equals(info.houseType)) {
                houseTypeSpinner.setSelection(i);
                break;
            }
        }
        amountInput.setText(UriPathResolver.nullToEmpty(info.amount));
        provinceInput.setText(UriPathResolver.nullToEmpty(info.province));
        cityInput.setText(UriPathResolver.nullToEmpty(info.city));
        districtInput.setText(UriPathResolver.nullToEmpty(info.district));
        addressInput.setText(UriPathResolver.nullToEmpty(info.address));
    }

    /**
     * Builds a ResidenceInfo from the trimmed inputs, then checks the rules in order and stops at
     * the first failure with a dialog, so each tap reports one problem.
     */
    private void save() {
        ResidenceInfo info = new ResidenceInfo();
        // The code is read from houseTypes at the spinner position, which works because the
        // adapter's names were built from houseTypes in the same order.
        info.houseType = ((BankInfo2) houseTypes.get(houseTypeSpinner.getSelectedItemPosition())).bankCode;
        info.amount = amountInput.getText().toString().trim();
        info.province = provinceInput.getText().toString().trim();
        info.city = cityInput.getText().toString().trim();
        info.district = districtInput.getText().toString().trim();
        info.address = addressInput.getText().toString().trim();

        // Only an amount of exactly "." is rejected here; an empty amount passes, and no other
        // format check is made.
        if (".".equals(info.amount)) {
            DialogUtil.showMessageDialog(getActivity(), "月供或房租不能只为小数点");
            return;
        }
        // Province and city are both required, while district may stay empty.
        if (TextUtils.isEmpty(info.province) || TextUtils.isEmpty(info.city)) {
            DialogUtil.showMessageDialog(getActivity(), "请填写居住的省份和城市");
            return;
        }
        if (TextUtils.isEmpty(info.address)) {
            DialogUtil.showMessageDialog(getActivity(), "请填写详细住址");
            return;
        }

        // Stored before sending so onResponse records exactly what was posted, even if the form is
        // edited while the request is running.
        pendingInfo = info;
        // 月供或房租可以不填，空时不提交
        saveKey = ApiRequests.saveHouseInfo(info.houseType, info.amount, info.province, info.city,
                info.district, info.address, String.valueOf(AppSession.getUserInfo(getActivity()).userId));
        // Progress is shown for the save, unlike the background profile load.
        requester.setShowProgress(true);
        requester.request(saveKey, RequestHelper.HTTP_POST);
    }

    /**
     * An empty body, or a key that matches neither stored key, gives null, which onResponse then
     * ignores.
     */
    @Override
    public Object parseResponse(String response, String requestKey) {
        if (TextUtils.isEmpty(response))
            return null;
        if (requestKey.equals(loadKey))
            return ProfileResponse.parse(response);
        if (requestKey.equals(saveKey))
            return SubmitResponse.parse(response);
        return null;
    }

    @Override
    public void onRequestError(Exception e) {
        // A failed load and a failed save both show the same generic request error.
        AppUtils.showRequestError(getActivity());
    }

    @Override
    public void onResponse(Object data, String requestKey) {
        // Replies that arrive after the fragment is detached are dropped, since dialogs, toasts
        // and finish all need the activity.
        if (data == null || getActivity() == null)
            return;
        try {
            if (data instanceof ProfileResponse) {
                ProfileResponse profileResponse = (ProfileResponse) data;
                if (profileResponse.success && profileResponse.data != null) {
                    // A successful load replaces the whole session profile, not just its housing
                    // part.
                    AppSession.profile = profileResponse.data;
                    showInfo(profileResponse.data.residenceInfo);
                }
            } else if (data instanceof SubmitResponse) {
                SubmitResponse submitResponse = (SubmitResponse) data;
                if (submitResponse.success) {
                    // A save can succeed before any profile has loaded, so an empty ProfileData is
                    // created to hold the new housing data.
                    if (AppSession.profile == null) {
                        AppSession.profile = new ProfileData();
                    }
                    AppSession.profile.residenceInfo = pendingInfo;
                    // The server's message is preferred, and the fixed text is used only when it
                    // is empty.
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
            // Exceptions during handling are only printed, so the screen stays as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the save button has this fragment as its click listener.
        if (v == saveButton) {
            save();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: the inputs and houseTypes must exist before showInfo runs, and the
        // requester must exist before loadProfile.
        View view = inflater.inflate(R.layout.fragment_residence_info, null);
        houseTypeSpinner = (Spinner) view.findViewById(R.id.house_type_spinner);
        amountInput = (EditText) view.findViewById(R.id.house_amount_input);
        provinceInput = (EditText) view.findViewById(R.id.house_province_input);
        cityInput = (EditText) view.findViewById(R.id.house_city_input);
        districtInput = (EditText) view.findViewById(R.id.house_district_input);
        addressInput = (EditText) view.findViewById(R.id.house_address_input);
        saveButton = (Button) view.findViewById(R.id.house_save_button);
        saveButton.setOnClickListener(this);

        houseTypes = AppStartup.loadTypeList("0012");
        String[] names = new String[houseTypes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((BankInfo2) houseTypes.get(i)).bankName;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        houseTypeSpinner.setAdapter(adapter);

        requester = new RequestHelper(getActivity());
        requester.setResponseListener(this);

        // The cached data fills the form while the load is running, and the load's reply then
        // overwrites it.
        if (AppSession.profile != null) {
            showInfo(AppSession.profile.residenceInfo);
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
