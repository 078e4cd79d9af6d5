/*
 * Collects name, ID number, card number, a three-level region and a phone number, then sends the
 * same bind-card request twice. The first call, with codeRequest true, asks for an SMS code. The
 * second carries that code, plus a payment password for a first card, and binds the card. Region
 * picking runs through three chained AlertDialogs: the province and city lists report to
 * onItemClick here, and the district list goes to BankItemClickListener. Replies come back through
 * RequestHelper to parseResponse and onResponse, filtered by the stored requestTag. Fields taken
 * from the session are locked, and the saved ID number replaces the masked one on submit.
 */
package com.galravo.lzfinancial.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.a.f;
import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.galravo.response.MessageData;
import com.galravo.lzfinancial.galravo.response.MessageResult;
import com.galravo.lzfinancial.galravo.response.ServerResponse;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.view.YZContentScreen;
import com.galravo.lzfinancial.widget.CodeCallback;
import com.galravo.lzfinancial.widget.VerifyCodeSender;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.UriPathResolver;

/**
 * 快捷支付渠道（00320001）的添加银行卡页。与 AddBankCardFragment 一样先用同一个绑卡请求获取短信验证码，
 * 再提交绑卡；多出开户地区的三级选择（省份、城市、区县），选中的省份和城市随绑卡请求提交。
 */
public class AddBankCardFragment2 extends BaseFragment implements ResponseListener, CodeCallback,
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The class hash code serves as this page's id.
     */
    public static final int FRAGMENT_ID = AddBankCardFragment2.class.hashCode();

    public static AddBankCardFragment2 newInstance(Bundle extras) {
        AddBankCardFragment2 fragment = new AddBankCardFragment2();
        if (extras != null) fragment.setArguments(extras);
        return fragment;
    }

    private final String TAG = "AddBankCardFragment2";

    // 开户地区：省份，每个省份的城市，每个城市的区县
    private static final String[] PROVINCES = {"北京市", "上海市", "广东省", "浙江省", "江苏省"};
    /**
     * Parallel to PROVINCES: CITIES[i] lists the cities of PROVINCES[i], so index 2 gives two
     * cities.
     */
    private static final String[][] CITIES = {
            {"北京市"},
            {"上海市"},
            {"广州市", "深圳市"},
            {"杭州市", "宁波市"},
            {"南京市", "苏州市"}};
    /**
     * Indexed [province][city]: picking province 2 and then its city 1 opens DISTRICTS[2][1], so
     * all three arrays must keep the same order and lengths.
     */
    private static final String[][][] DISTRICTS = {
            {{"东城区", "西城区", "朝阳区", "海淀区"}},
            {{"黄浦区", "徐汇区", "浦东新区"}},
            {{"天河区", "越秀区", "海珠区"}, {"福田区", "南山区", "罗湖区"}},
            {{"西湖区", "上城区", "滨江区"}, {"海曙区", "鄞州区"}},
            {{"玄武区", "鼓楼区"}, {"姑苏区", "吴中区"}}};

    /**
     * 地区选择的状态，由 BankItemClickListener 在第三级选中后完成：已选的文字、三级各自的选择、
     * 按顺序排列的选择结果，以及三级对话框。
     */
    StringBuilder selectedText = new StringBuilder();
    /**
     * Holds province, city and district at indices 0, 1 and 2.
     */
    String[] parts = new String[3];
    List<String> selectedList = new ArrayList<String>();
    AlertDialog firstDialog, secondDialog, thirdDialog;
    TextView displayView;

    private ListView firstList, secondList;
    /**
     * Remembered from the first-level click, because the city click only gives the city's position
     * within that province.
     */
    private int provinceIndex;

    private EditText nameEdit, idNumberEdit, cardNumberEdit, phoneEdit, passwordEdit, smsCodeEdit;
    private TextView bankNameView;
    private View passwordRow;
    private CheckBox agreeCheckBox;
    private TextView protocolLink;
    private Button sendCodeButton, submitButton;
    private VerifyCodeSender smsCodeHelper;
    /**
     * Set when the send-code button fires; the final submit refuses to go on while it is false.
     */
    private boolean codeSent;

    private RequestHelper requestHelper;
    private String requestTag;
    /**
     * The unmasked ID number from the session; when present, it is what gets submitted.
     */
    private String boundIdNumber;
    private String bankName, bankCode, supportChannel;
    /**
     * Defaults to true when no arguments are passed. It decides whether the password row shows,
     * whether the password is checked, and which first-card flag goes in the request.
     */
    private boolean firstBankCard = true;

    /**
     * 一级对话框：省份。每次打开都从头选择。
     */
    private void showFirstDialog() {
        // Clearing the text and parts here means a reopened picker starts from a blank selection.
        selectedText = new StringBuilder();
        parts = new String[3];
        // A new ListView is built each time because createPickerDialog adds it to an inflated
        // container, and a view can have only one parent.
        firstList = new ListView(getActivity());
        firstDialog = createPickerDialog("选择省份", PROVINCES, firstList);
        firstList.setOnItemClickListener(this);
        firstDialog.show();
    }

    /**
     * 建一个选择对话框：列表加一个取消按钮。
     */
    private AlertDialog createPickerDialog(String title, String[] items, ListView list) {
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_region_picker, null);
        ViewGroup listContainer = (ViewGroup) content.findViewById(R.id.region_list_container);
        // The caller's ListView becomes the dialog body, so its item clicks can be routed by list
        // identity.
        listContainer.addView(list);
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, items));
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(title).setView(content).create();
        // The cancel button closes only this dialog, through DialogDismissListener.
        content.findViewById(R.id.region_cancel).setOnClickListener(new DialogDismissListener(this, dialog));
        return dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Lists are told apart by reference, so firstList and secondList must point at the lists
        // of the dialogs currently open.
        if (parent == firstList) {
            // 二级对话框：所选省份的城市
            provinceIndex = position;
            parts[0] = PROVINCES[position];
            // Reset first, so choosing a different province does not leave the old one in the
            // text.
            selectedText.setLength(0);
            selectedText.append(parts[0]);
            secondList = new ListView(getActivity());
            secondDialog = createPickerDialog("选择城市", CITIES[position], secondList);
            secondList.setOnItemClickListener(this);
            secondDialog.show();
        } else if (parent == secondList) {
            // 三级对话框：所选城市的区县，选中后由 BankItemClickListener 关闭全部对话框
            parts[1] = CITIES[provinceIndex][position];
            // Truncating to the province length drops any earlier city. For example, with a
            // 3-character province, choosing another city keeps those 3 characters and appends the
            // new city.
            selectedText.setLength(parts[0].length());
            selectedText.append(parts[1]);
            ListView thirdList = new ListView(getActivity());
            // The same district array feeds both the adapter and the click listener, so positions
            // in the two line up.
            List<String> districts = Arrays.asList(DISTRICTS[provinceIndex][position]);
            thirdDialog = createPickerDialog("选择区县", DISTRICTS[provinceIndex][position], thirdList);
            thirdList.setOnItemClickListener(new BankItemClickListener(this, districts));
            thirdDialog.show();
        }
    }

    /**
     * 依次检查，第一项不通过时提示并停止。codeRequest 为 true 时只获取短信验证码。
     */
    private void validateAndSubmit(boolean codeRequest) {
        String userName = nameEdit.getText().toString().trim();
        String idNumber = idNumberEdit.getText().toString().trim();
        // 已实名时输入框里是打码的身份证号，提交保存的号码
        if (!TextUtils.isEmpty(boundIdNumber) && !boundIdNumber.equals("null")) {
            // In this case the edit box holds the masked number, so its text is replaced before
            // sending.
            idNumber = boundIdNumber;
        }
        // Spaces are removed from the card number, while the name, ID and phone are only trimmed.
        String cardNumber = cardNumberEdit.getText().toString().replace(" ", "");
        String phoneNumber = phoneEdit.getText().toString().trim();
        String verifyCode = smsCodeEdit.getText().toString().trim();
        String payPassword = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            DialogUtil.showMessageDialog(getActivity(), "姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(idNumber)) {
            DialogUtil.showMessageDialog(getActivity(), "身份证号不能为空");
            return;
        }
        if (TextUtils.isEmpty(cardNumber)) {
            DialogUtil.showMessageDialog(getActivity(), "银行卡号不能为空");
            return;
        }
        // Fewer than three entries means the district level was never completed.
        if (selectedList.size() < 3) {
            DialogUtil.showMessageDialog(getActivity(), "请选择开户地区");
            return;
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            DialogUtil.showMessageDialog(getActivity(), "手机号码不能为空");
            return;
        }
        // A code request needs only the fields checked above. Password, agreement and SMS code are
        // checked only on the final submit, and the password length is taken from the untrimmed
        // text, so spaces count toward the 6 to 20 limit.
        if (!codeRequest) {
            // 首次绑卡时同时设置支付密码，长度 6 到 20 位
            if (firstBankCard && (payPassword.length() < 6 || payPassword.length() > 20)) {
                DialogUtil.showMessageDialog(getActivity(), "支付密码长度为6-20位");
                return;
            }
            if (!agreeCheckBox.isChecked()) {
                DialogUtil.showMessageDialog(getActivity(), "请先阅读并同意服务协议");
                return;
            }
            if (!codeSent) {
                DialogUtil.showMessageDialog(getActivity(), "请先获取验证码");
                return;
            }
            if (TextUtils.isEmpty(verifyCode)) {
                DialogUtil.showMessageDialog(getActivity(), "请输入短信验证码");
                return;
            }
        }

        String password;
        if (codeRequest) {
            // A code request sends a placeholder password and an empty code, with no progress
            // dialog.
            password = "$init";
            verifyCode = "";
            requestHelper.setShowProgress(false);
        } else {
            // Only a first card sends the encoded password; later cards send an empty one.
            password = firstBankCard ? UriPathResolver.encode(payPassword) : "";
            requestHelper.setShowProgress(true);
        }
        // The returned tag is stored so parseResponse can ignore other requests. selectedList
        // entries 0 and 1 are sent as province and city, and the flag is "0" for a first card and
        // "1" otherwise.
        requestTag = ApiRequests.bindBankCard(String.valueOf(AppSession.userInfo.userId), userName, idNumber,
                cardNumber, bankName, bankCode, selectedList.get(0), selectedList.get(1), phoneNumber,
                password, firstBankCard ? "0" : "1", null, verifyCode, supportChannel, "", "T004");
        requestHelper.request(requestTag, RequestHelper.HTTP_POST);
    }

    /**
     * 已实名时带出姓名和打码的身份证号，并锁定这两项。
     */
    private void prefillFromSession() {
        bankNameView.setText(UriPathResolver.nullToEmpty(bankName));
        MessageData messageData = MessageResult.data;
        // Without session user data, the name and ID fields stay editable.
        if (messageData == null || messageData.user == null) return;
        String name = messageData.user.name;
        boundIdNumber = messageData.user.idNumber;
        // The text "null" counts as empty here, as it does for the ID number.
        if (!TextUtils.isEmpty(name) && !name.equals("null")) {
            nameEdit.setText(name);
            nameEdit.setEnabled(false);
        }
        if (!TextUtils.isEmpty(boundIdNumber) && !boundIdNumber.equals("null")) {
            idNumberEdit.setText(AppUtils.maskText(boundIdNumber));
            idNumberEdit.setEnabled(false);
        }
    }

    @Override
    public void onCodeRequested() {
        // Called by VerifyCodeSender when its button is pressed; codeSent is set before validation
        // runs.
        codeSent = true;
        validateAndSubmit(true);
    }

    @Override
    public Object parseResponse(String rawJson, String tag) {
        // Empty bodies and replies to other tags give null, which onResponse then drops.
        if (!TextUtils.isEmpty(rawJson) && tag.equals(this.requestTag)) {
            return ServerResponse.parse(rawJson);
        }
        return null;
    }

    @Override
    public void onRequestError(Exception e) {
        AppUtils.showRequestError(getActivity());
    }

    @Override
    public void onResponse(Object resultObject, String tag) {
        if (!(resultObject instanceof ServerResponse) || getActivity() == null)
            return;
        try {
            ServerResponse response = (ServerResponse) resultObject;
            // A missing message, or the text "null", is replaced by a generic success or failure
            // text.
            String serverMessage = response.message;
            if (TextUtils.isEmpty(serverMessage) || "null".equals(serverMessage))
                serverMessage = response.success ? "操作成功" : "操作失败，请稍后重试";
            // On success, the decoded code field separates the code-sent step from a completed
            // bind.
            if (response.success) {
                // code 为 "1"：验证码已发送，锁定卡号和手机号等待提交；否则绑卡完成
                if ("1".equals(UriPathResolver.decode(response.code))) {
                    DialogUtil.showToast(getActivity(), serverMessage);
                    cardNumberEdit.setEnabled(false);
                    phoneEdit.setEnabled(false);
                } else {
                    DialogUtil.showToast(getActivity(), serverMessage);
                    getActivity().finish();
                    // 同时关闭下面的银行列表页
                    AppUtils.recordFragment(BankListFragment.screenId);
                }
            } else {
                // Clears the send-code countdown before the error dialog is shown.
                smsCodeHelper.setCountdownSeconds(0);
                DialogUtil.showMessageDialog(getActivity(), serverMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == displayView) {
            showFirstDialog();
        } else if (v == submitButton) {
            validateAndSubmit(false);
        } else if (v == protocolLink) {
            Bundle bundle = new Bundle();
            // Contract type 6 chooses which agreement text the content screen opens.
            bundle.putInt("contract_type", 6);
            YZContentScreen.launchWithExtras(getActivity(), ContractContentFragment.classId, bundle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key reads as false here, unlike the field's default of true.
            firstBankCard = bundle.getBoolean("add_first_bank_card");
            bankCode = bundle.getString("bankCode");
            bankName = bundle.getString("bankName");
            supportChannel = bundle.getString("supportChannel");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_bank_card2, null);
        bankNameView = (TextView) view.findViewById(R.id.card2_bank_name);
        nameEdit = (EditText) view.findViewById(R.id.card2_name_input);
        idNumberEdit = (EditText) view.findViewById(R.id.card2_id_number_input);
        cardNumberEdit = (EditText) view.findViewById(R.id.card2_card_number_input);
        displayView = (TextView) view.findViewById(R.id.card2_area_text);
        phoneEdit = (EditText) view.findViewById(R.id.card2_phone_input);
        passwordRow = view.findViewById(R.id.card2_password_row);
        passwordEdit = (EditText) view.findViewById(R.id.card2_password_input);
        smsCodeEdit = (EditText) view.findViewById(R.id.card2_sms_code_input);
        sendCodeButton = (Button) view.findViewById(R.id.card2_send_code_button);
        agreeCheckBox = (CheckBox) view.findViewById(R.id.card2_agree_checkbox);
        protocolLink = (TextView) view.findViewById(R.id.card2_protocol_link);
        submitButton = (Button) view.findViewById(R.id.card2_submit_button);

        displayView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        protocolLink.setOnClickListener(this);
        // 不是第一张卡时已设置过支付密码
        passwordRow.setVisibility(firstBankCard ? View.VISIBLE : View.GONE);

        requestHelper = new RequestHelper(getActivity());
        requestHelper.setResponseListener(this);

        // VerifyCodeSender gets the phone box and the button, and through setCallback it reports
        // back to onCodeRequested.
        smsCodeHelper = new VerifyCodeSender(getActivity(), phoneEdit, sendCodeButton);
        smsCodeHelper.setSuffix("s");
        smsCodeHelper.setCallback(this);
        sendCodeButton.setOnClickListener(smsCodeHelper);

        // Runs last because it writes into the views found above.
        prefillFromSession();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        f.b(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        f.a(TAG);
    }
}
