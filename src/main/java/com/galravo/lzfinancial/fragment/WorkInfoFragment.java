/*
 * Edits the user's work details and follows the same load, show and save cycle as the housing
 * page. The fields are an occupation from dictionary group "0011", a company name, a work phone in
 * area code, number and extension, a department, a position and an address. The form first shows
 * the cached session profile, then quietly loads the customer profile. save validates, keeps the
 * submission in pendingInfo and posts it. Replies are matched through loadKey and saveKey, so each
 * reply is parsed against the keys of the most recent load and save.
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
import com.galravo.lzfinancial.galravo.response.BasicInfo;
import com.galravo.lzfinancial.galravo.response.ProfileData;
import com.galravo.lzfinancial.galravo.response.ProfileResponse;
import com.galravo.lzfinancial.galravo.response.SubmitResponse;
import com.galravo.lzfinancial.session.AppSession;

import java.util.List;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.UriPathResolver;

/**
 * 工作信息编辑页。它是 BasicInfoTabFragment 的第一个标签页，也可以从 BasicInfoFragment 的工作信息行
 * 单独打开。打开时读取个人资料填入表单；保存成功后更新 AppSession.profile，在标签页中由 TabPage
 * 切到下一项未填的资料，单独打开时关闭页面。
 */
public class WorkInfoFragment extends BaseFragment implements ResponseListener, View.OnClickListener {

    /**
     * Taken from the Class object's hash code, so it stays the same within one process but is not
     * a fixed constant.
     */
    public static final int FRAGMENT_ID = WorkInfoFragment.class.hashCode();

    public static WorkInfoFragment newInstance() {
        return new WorkInfoFragment();
    }

    private final String logTag = "WorkInfoFragment";

    private Spinner workTypeSpinner;
    private EditText companyInput, areaCodeInput, phoneInput, extensionInput;
    private EditText departmentInput, positionInput;
    private EditText provinceInput, cityInput, districtInput, addressInput;
    private Button saveButton;
    // 职业字典（0011 组），与下拉框的顺序一致
    private List workTypes;

    /**
     * One helper makes both requests, and the two keys record which reply belongs to which.
     */
    private RequestHelper requester;
    private String loadKey, saveKey;
    // 提交中的工作信息，保存成功后放入 AppSession.profile
    private BasicInfo pendingInfo;

    /**
     * The profile is fetched for the logged-in user's id without a progress indicator; the key is
     * stored before the request so parseResponse can recognise the reply.
     */
    private void loadProfile() {
        loadKey = ApiRequests.getCustomerInfo(String.valueOf(AppSession.getUserInfo(getActivity()).userId));
        requester.setShowProgress(false);
        requester.request(loadKey);
    }

    /**
     * 用已保存的工作信息填表，"null" 按空处理。
     */
    private void showInfo(BasicInfo info) {
        // Missing work data leaves the form as it is, including anything the cache already filled
        // in.
        if (info == null)
            return;
        // Finds the spinner row whose code equals info.workType; e.g. codes ["A", "B", "C"] and
        // workType "C" select index 2, and with no match the selection does not change.
        for (int i = 0; i < workTypes.size(); i++) {
            if (((BankInfo2) workTypes.get(i)).bankCode.equals(info.workType)) {
                workTypeSpinner.setSelection(i);
                break;
            }
        }
        companyInput.setText(UriPathResolver.nullToEmpty(info.companyName));
        areaCodeInput.setText(UriPathResolver.nullToEmpty(info.phoneAreaCode));
        phoneInput.setText(UriPathResolver.nullToEmpty(info.phoneNumber));
        extensionInput.setText(UriPathResolver.nullToEmpty(info.phoneExtension));
        departmentInput.setText(UriPathResolver.nullToEmpty(info.department));
        positionInput.setText(UriPathResolver.nullToEmpty(info.position));
        provinceInput.setText(UriPathResolver.nullToEmpty(info.province));
        cityInput.setText(UriPathResolver.nullToEmpty(info.city));
        districtInput.setText(UriPathResolver.nullToEmpty(info.district));
        addressInput.setText(UriPathResolver.nullToEmpty(info.address));
    }

    /**
     * Reads every input trimmed, so a field of only spaces counts as empty for the checks below.
     */
    private void save() {
        BasicInfo info = new BasicInfo();
        // The code is read from workTypes at the spinner position, which relies on the adapter's
        // names having been built from workTypes in the same order.
        info.workType = ((BankInfo2) workTypes.get(workTypeSpinner.getSelectedItemPosition())).bankCode;
        info.companyName = companyInput.getText().toString().trim();
        info.phoneAreaCode = areaCodeInput.getText().toString().trim();
        info.phoneNumber = phoneInput.getText().toString().trim();
        info.phoneExtension = extensionInput.getText().toString().trim();
        info.department = departmentInput.getText().toString().trim();
        info.position = positionInput.getText().toString().trim();
        info.province = provinceInput.getText().toString().trim();
        info.city = cityInput.getText().toString().trim();
        info.district = districtInput.getText().toString().trim();
        info.address = addressInput.getText().toString().trim();

        // The checks run in this order and stop at the first failure, so each tap shows one
        // dialog.
        if (TextUtils.isEmpty(info.companyName)) {
            DialogUtil.showMessageDialog(getActivity(), "请填写单位名称");
            return;
        }
        // Area code and number are both required; the extension is optional.
        if (TextUtils.isEmpty(info.phoneAreaCode) || TextUtils.isEmpty(info.phoneNumber)) {
            DialogUtil.showMessageDialog(getActivity(), "请填写单位电话的区号和号码");
            return;
        }
        // Province and city are required; district may be empty.
        if (TextUtils.isEmpty(info.province) || TextUtils.isEmpty(info.city)) {
            DialogUtil.showMessageDialog(getActivity(), "请填写单位所在省份和城市");
            return;
        }
        // Department and position are never checked, so they may be submitted empty.
        if (TextUtils.isEmpty(info.address)) {
            DialogUtil.showMessageDialog(getActivity(), "请填写单位详细地址");
            return;
        }

        // Stored before posting so onResponse records exactly what was sent, even if the form
        // changes while the request runs.
        pendingInfo = info;
        // 部门和职位按第一类职业（occupation 0）的字段 workDepartment、position 提交，与读回的字段一致
        saveKey = ApiRequests.saveWorkInfo(0, info.workType, info.companyName, info.phoneAreaCode,
                info.phoneNumber, info.phoneExtension, info.province, info.city, info.district,
                info.address, info.position, info.department, "", "", "",
                String.valueOf(AppSession.getUserInfo(getActivity()).userId));
        // Progress is shown for the save, unlike the background load.
        requester.setShowProgress(true);
        requester.request(saveKey, RequestHelper.HTTP_POST);
    }

    @Override
    public Object parseResponse(String response, String requestKey) {
        // An empty body, or a key that matches neither stored key, gives null, which onResponse
        // ignores.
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
        // Replies that arrive after the fragment is detached are dropped, since the dialogs and
        // finish need the activity.
        if (data == null || getActivity() == null)
            return;
        try {
            if (data instanceof ProfileResponse) {
                ProfileResponse profileResponse = (ProfileResponse) data;
                if (profileResponse.success && profileResponse.data != null) {
                    // A successful load replaces the whole session profile, not just its work
                    // part, and the form is refilled from it.
                    AppSession.profile = profileResponse.data;
                    showInfo(profileResponse.data.workInfo);
                }
            } else if (data instanceof SubmitResponse) {
                SubmitResponse submitResponse = (SubmitResponse) data;
                if (submitResponse.success) {
                    // A save can succeed before any profile has loaded, so an empty ProfileData is
                    // created to hold the work data.
                    if (AppSession.profile == null) {
                        AppSession.profile = new ProfileData();
                    }
                    AppSession.profile.workInfo = pendingInfo;
                    // The server's message is preferred, and the fixed text is used only when it
                    // is empty.
                    DialogUtil.showToast(getActivity(), TextUtils.isEmpty(submitResponse.message)
                            ? "保存成功" : submitResponse.message);
                    // tabPage 为 null 时是单独打开的页面
                    if (tabPage != null) {
                        // 切到下一项未填的资料并重新读取个人资料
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
        // The inputs and workTypes must exist before showInfo, and the requester before
        // loadProfile, which sets the order of the steps below.
        View view = inflater.inflate(R.layout.fragment_work_info, null);
        workTypeSpinner = (Spinner) view.findViewById(R.id.work_type_spinner);
        companyInput = (EditText) view.findViewById(R.id.work_company_input);
        areaCodeInput = (EditText) view.findViewById(R.id.work_area_code_input);
        phoneInput = (EditText) view.findViewById(R.id.work_phone_input);
        extensionInput = (EditText) view.findViewById(R.id.work_extension_input);
        departmentInput = (EditText) view.findViewById(R.id.work_department_input);
        positionInput = (EditText) view.findViewById(R.id.work_position_input);
        provinceInput = (EditText) view.findViewById(R.id.work_province_input);
        cityInput = (EditText) view.findViewById(R.id.work_city_input);
        districtInput = (EditText) view.findViewById(R.id.work_district_input);
        addressInput = (EditText) view.findViewById(R.id.work_address_input);
        saveButton = (Button) view.findViewById(R.id.work_save_button);
        saveButton.setOnClickListener(this);

        // The dictionary list defines the spinner rows and also drives the code lookups in
        // showInfo and save.
        workTypes = AppStartup.loadTypeList("0011");
        String[] names = new String[workTypes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((BankInfo2) workTypes.get(i)).bankName;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        workTypeSpinner.setAdapter(adapter);

        // The requester is created before any request; loadProfile at the end uses it.
        requester = new RequestHelper(getActivity());
        requester.setResponseListener(this);

        // 先显示缓存的资料，再读取最新的
        if (AppSession.profile != null) {
            showInfo(AppSession.profile.workInfo);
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
