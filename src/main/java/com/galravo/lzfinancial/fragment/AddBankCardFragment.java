/*
 * Collects a user's name, ID number, card number, phone, pay password and SMS code to bind a bank
 * card, and sends them through ApiRequests.bindBankCard using a RequestHelper. The usual flow runs
 * validateAndSubmit twice. First, with codeRequest true, when the SMS code button reaches
 * onCodeRequested; this sends a placeholder password and an empty code. Then, with codeRequest
 * false, from the submit button. Bank details and the channel come from the arguments read in
 * onCreate, which must run before onCreateView because onCreateView uses supportChannel. Responses
 * are matched against requestTag in parseResponse and handled in onResponse, which locks the
 * entered fields, closes the activity, or for channel 00320007 passes a decoded payload to
 * MobileSecurePayer after a delay.
 */
package com.galravo.lzfinancial.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.umeng.a.f;
import com.yintong.pay.utils.MobileSecurePayer;
import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.WindowsManager;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.dialog.MobilePayHelper;
import com.galravo.lzfinancial.dialog.PayCallback;
import com.galravo.lzfinancial.widget.CodeCallback;
import com.galravo.lzfinancial.widget.VerifyCodeSender;
import com.galravo.lzfinancial.galravo.response.MessageData;
import com.galravo.lzfinancial.galravo.response.MessageResult;
import com.galravo.lzfinancial.galravo.response.ServerResponse;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.UriPathResolver;

/**
 * Acts as its own response listener, SMS code callback and pay callback. The helper classes in
 * this package read its package-private fields supportChannel and payRequest.
 */
public class AddBankCardFragment extends BaseFragment implements PayCallback, CodeCallback,ResponseListener {
	
	public AddBankCardFragment() {
	}
	
	private final String TAG = "AddBankCardFragment";
	
	/**
	 * Class.hashCode is an identity hash, so this id stays the same within one process run but can
	 * differ between runs.
	 */
	public static final int FRAGMENT_ID = AddBankCardFragment.class.hashCode();
	
	private EditText nameEdit;
	private EditText idNumberEdit;
	private EditText cardNumberEdit;
	private EditText phoneEdit;
	private EditText passwordEdit;
	private EditText smsCodeEdit;
	private EditText bankNameView;
	//获得验证码
	private VerifyCodeSender smsCodeHelper;

	/**
	 * Set to true once the SMS code button has been used and never set back to false here. For
	 * channels other than 00320007, the final submit is refused until it is true.
	 */
	private boolean codeSent;
	private Button submitButton;
	private RequestHelper requestHelper;
	/**
	 * Tag of the most recent request. parseResponse drops any reply whose tag differs, so a reply
	 * to an earlier request is ignored once a newer one has been sent.
	 */
	private String requestTag;
	private LinearLayout verifyLayout;
	private CheckBox autoCheckBox;
	private CheckBox agreeCheckBox;
	private TextView protocolLink;
	private Button sendCodeButton;
	private ImageView clearIcon;
	private TextWatcher phoneWatcher;

	/**
	 * Unmasked ID number from session data. The ID field only shows a masked copy, so
	 * validateAndSubmit sends this value instead of the field text whenever it is set.
	 */
	private String boundIdNumber;
	private TableRow bankRow;
	private View dividerView;
	private String bankName;
	private String bankCode;
	private String shortBankName;
	
	String supportChannel;
	MobilePayHelper payRequest;
	/**
	 * Stays true only when no arguments are given. onCreate overwrites it from
	 * add_first_bank_card, and Bundle.getBoolean yields false when that key is absent.
	 */
	private boolean firstBankCard = true;

	/**
	 * Static entry point for SubmitClickListener, which is a separate class and cannot reach the
	 * private validateAndSubmit.
	 */
	static void submit(AddBankCardFragment fragment, boolean codeRequest) {
		fragment.validateAndSubmit(codeRequest);
	}
	
	/**
	 * onCreateView passes firstBankCard here, so the SMS section is shown only when adding a first
	 * card.
	 */
	private void setVerifyVisible(boolean autoOn) {
		if (autoOn) {
			verifyLayout.setVisibility(View.VISIBLE);
			autoCheckBox.setVisibility(View.GONE);
		} else {
			verifyLayout.setVisibility(View.GONE);
			autoCheckBox.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Checks run in a fixed order, and the first one that fails shows a dialog and returns without
	 * sending a request. With codeRequest true, the password, agreement and SMS checks are
	 * skipped, so a code can be requested before those fields are filled in.
	 */
	private void validateAndSubmit(boolean codeRequest) {
		String userName = nameEdit.getText().toString().trim();
		String idNumber = idNumberEdit.getText().toString().trim();
		// The literal text "null" counts as no value, the same test prefillFromSession applies
		// before masking the ID.
		if (!TextUtils.isEmpty(boundIdNumber) && !boundIdNumber.equals("null"))  {
			idNumber = boundIdNumber;
		}
		// Unlike name and ID number, the card number, phone, code and password are not trimmed, so
		// surrounding spaces are sent as typed.
		String cardNumber = cardNumberEdit.getText().toString();
		String bankName = this.bankName;
		String bankCode = this.bankCode;
		String phoneNumber = phoneEdit.getText().toString();
		String verifyCode = smsCodeEdit.getText().toString();
		String payPassword = passwordEdit.getText().toString();
		// True becomes "0" and false becomes "1"; this string is the isDefaultCard argument of the
		// request.
		String isDefaultCard = firstBankCard?"0":"1";
		if (TextUtils.isEmpty(userName)) {
			DialogUtil.showDialog(getActivity(), getString(R.string.dialog_warning_title), "姓名不能为空");
			return;
		}
		if (TextUtils.isEmpty(idNumber)) {
			DialogUtil.showDialog(getActivity(), getString(R.string.dialog_warning_title), "身份证号不能为空");
			return;
		}
		if (TextUtils.isEmpty(cardNumber)) {
			DialogUtil.showDialog(getActivity(), getString(R.string.dialog_warning_title), "银行卡号不能为空");
			return;
		}
		if (TextUtils.isEmpty(bankName)) {
			DialogUtil.showDialog(getActivity(), getString(R.string.dialog_warning_title), "所属银行不能为空");
			return;
		}
		if (TextUtils.isEmpty(phoneNumber)) {
			DialogUtil.showDialog(getActivity(), getString(R.string.dialog_warning_title), "手机号码不能为空");
			return;
		}
		// isShown is true only when the field and all its ancestors are visible, so a hidden
		// password row skips both password checks.
		if (passwordEdit.isShown() && TextUtils.isEmpty(payPassword) && !codeRequest) {
			DialogUtil.showDialog(getActivity(), getString(R.string.dialog_warning_title), "密码不能为空");
			return;
		}
		// The allowed length is 6 to 20 characters inclusive. For example, 5 or 21 characters
		// fail, and 6 or 20 pass.
		if (passwordEdit.isShown() && !codeRequest && (payPassword.length()<6||payPassword.length()>20)) {
			DialogUtil.showMessageDialog(getActivity(), getString(R.string.pay_pass_word_desc));
			return;
		}
		if (!agreeCheckBox.isChecked()&&!codeRequest) {
			DialogUtil.showDialog(getActivity(), getString(R.string.dialog_warning_title),
					getString(R.string.confirm_base_protocol));
			return;
		}
		// Channel 00320007 needs no SMS code at this point. For every other channel, the final
		// submit requires both a non-empty code and an earlier code request.
		if (!"00320007".equals(supportChannel)&&!codeRequest&&TextUtils.isEmpty(verifyCode)) {
			DialogUtil.showDialog(getActivity(), getString(R.string.dialog_warning_title),
					getString(R.string.verified_code_field));
			return;
		}
		if (!"00320007".equals(supportChannel)&&!codeRequest&&!codeSent) {
			DialogUtil.showDialog(getActivity(), getString(R.string.dialog_warning_title), "请先获取验证码");
			return;
		}
		String password;
		// A code request sends the fixed password "$init" and an empty code, with no progress
		// message. The final submit sends the password encoded by UriPathResolver and turns the
		// progress display on.
		if (codeRequest) {
			password = "$init";
			verifyCode = "";
		} else {
			password = UriPathResolver.encode(payPassword);
			requestHelper.setShowProgress(true);
			requestHelper.setProgressMessage(getString(R.string.process_submit_code));
		}

		String channel = supportChannel;
		// AppSession.userInfo must be non-null here, or a NullPointerException stops the submit.
		// The empty strings and null fill argument slots this screen does not supply.
		requestTag = ApiRequests.bindBankCard(String.valueOf(AppSession.userInfo.userId), userName,idNumber ,cardNumber,
				bankName,bankCode,"","",phoneNumber,password,isDefaultCard,null,verifyCode,channel,shortBankName,"T004");
		requestHelper.request(requestTag);
	}
	
	public static AddBankCardFragment newInstance(Bundle extras) {
		AddBankCardFragment fragment = new AddBankCardFragment();
		if (extras != null) fragment.setArguments(extras);
		return fragment;
	}

	/**
	 * Called from onCreateView once the views exist. Any field filled from session data is greyed
	 * and disabled so it cannot be edited. The ID field receives AppUtils.maskText output, while
	 * the real value is kept in boundIdNumber.
	 */
	private void prefillFromSession() {
		if(!TextUtils.isEmpty(bankName)){
			bankNameView.setText(bankName);
			bankNameView.setTextColor(getResources().getColor(R.color.text_grey));
		}
		MessageData messageData = MessageResult.data;
		if (messageData == null) return;
		if (messageData.user != null) {
			String name = messageData.user.name;
			// Assigned even when empty or "null"; validateAndSubmit repeats the same two checks
			// before it uses the value.
			boundIdNumber = messageData.user.idNumber;
			if (!TextUtils.isEmpty(name) && !name.equals("null")) {
				nameEdit.setText(name);
				nameEdit.setTextColor(getResources().getColor(R.color.text_gray));
				nameEdit.setEnabled(false);
			}
			if (!TextUtils.isEmpty(boundIdNumber) && !boundIdNumber.equals("null")) {
				String idNumber = AppUtils.maskText(boundIdNumber);
				idNumberEdit.setText(idNumber);
				idNumberEdit.setTextColor(getResources().getColor(R.color.text_gray));
				idNumberEdit.setEnabled(false);
			}
		}
	}
	
	@Override
	public Object parseResponse(String rawJson, String requestTag) {
		// Only a non-empty body for the latest tag is parsed. Anything else returns null, which
		// onResponse ignores.
		if (!TextUtils.isEmpty(rawJson) && requestTag.equals(this.requestTag)) {
			ServerResponse response = ServerResponse.parse(rawJson);
			return response;
		}
		return null;
	}

	@Override
	public void onRequestError(Exception e) {
		AppUtils.showRequestError(getActivity());
	}

	@Override
	public void onResponse(Object resultObject, String requestTag) {
		try {
			if (resultObject == null || !(resultObject instanceof ServerResponse))
				return;
			ServerResponse response = (ServerResponse) resultObject;
			WindowsManager activity = (WindowsManager) getActivity();
			String serverMessage = response.message;
			// An empty message or the text "null" falls back to a generic string, so the toast is
			// never blank.
			if (TextUtils.isEmpty(serverMessage) || "null".equals(serverMessage))
				serverMessage = getString(R.string.response_error_message);
			if (response.success) {
				if("00320007".equals(supportChannel)){
					String decode = UriPathResolver.decode(response.payload);
					if(!TextUtils.isEmpty(decode)){
						MobileSecurePayer msp = new MobileSecurePayer();
						AlertDialog dialog = new AlertDialog.Builder(
								getActivity()).setMessage(serverMessage)
								.setPositiveButton("确定", null).show();
						// PayDelayedTask is posted on the MobilePayHelper with a delay of 2000 ms.
						// When it runs, it dismisses this dialog and then calls
						// MobileSecurePayer.pay.
						payRequest.postDelayed(new PayDelayedTask(this, dialog, msp, decode), 2000L);
					}
					return;
				}
				String code = UriPathResolver.decode(response.code);
				if ("1".equals(code)) {
					activity.showToast(serverMessage);
					// Name and ID are disabled here only when the name field is empty. When
					// prefill supplied a name, that field was already disabled.
					if (TextUtils.isEmpty(nameEdit.getText().toString())) {
						nameEdit.setEnabled(false);
						idNumberEdit.setEnabled(false);
					}
					cardNumberEdit.setEnabled(false);
					phoneEdit.setEnabled(false);
					clearIcon.setVisibility(View.INVISIBLE);
					phoneEdit.removeTextChangedListener(phoneWatcher);
				} else {
					activity.showToast(serverMessage);
					activity.finish();
					AppUtils.recordFragment(BankListFragment.screenId);
				}
			} else {
				// Runs on every failed response, including a failed final submit, and not only
				// after a failed code request.
				smsCodeHelper.setCountdownSeconds(0);
				activity.showToast(serverMessage);
			}
		} catch (Exception e) { 
			e.printStackTrace(); 
		}
	}
	
	@Override
	public void onCodeRequested() {
		if (!codeSent)
			codeSent = true;
		validateAndSubmit(true);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle!=null){
			firstBankCard = bundle.getBoolean("add_first_bank_card");
			bankCode = bundle.getString("bankCode");
			bankName = bundle.getString("bankName");
			supportChannel = bundle.getString("supportChannel");
			shortBankName = bundle.getString("shortBankName");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_add_bank_card, null);
		nameEdit = (EditText) view.findViewById(R.id.userNameEdit);
		idNumberEdit = (EditText) view.findViewById(R.id.idNumberEdit);
		cardNumberEdit = (EditText) view.findViewById(R.id.cardNumberEdit);
		phoneEdit = (EditText) view.findViewById(R.id.phoneNumberEdit);
		passwordEdit = (EditText) view.findViewById(R.id.passwordEdit);
		bankNameView = (EditText) view.findViewById(R.id.bankNameView);
		submitButton = (Button) view.findViewById(R.id.submitButton);
		verifyLayout = (LinearLayout) view.findViewById(R.id.smsVerifySection);
		autoCheckBox = (CheckBox) view.findViewById(R.id.smsVerify);
		agreeCheckBox = (CheckBox) view.findViewById(R.id.agreeJoinCheckbox);
		protocolLink =  (TextView) view.findViewById(R.id.agreeJoinLink);
		clearIcon = (ImageView) view.findViewById(R.id.clearIcon);
		bankRow = (TableRow) view.findViewById(R.id.tableRow1);
		dividerView = view.findViewById(R.id.divider);
		phoneWatcher = AppUtils.bindClearButton(phoneEdit, clearIcon);
		
		// For channel 00320007, the bank row and its divider are hidden and the link text changes.
		// ContractLinkListener uses the same channel test to choose the contract type.
		if("00320007".equals(supportChannel)){//连连支付隐藏
			bankRow.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
			protocolLink.setText("《连连支付服务协议》");
		}
		protocolLink.setOnClickListener(new ContractLinkListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));
		
		requestHelper = new RequestHelper(getActivity());
		requestHelper.setResponseListener(this);
		

		// Both calls need the views found above. prefillFromSession also shows bankName from the
		// arguments.
		setVerifyVisible(firstBankCard);
		prefillFromSession();
		
		//发送短信验证码
		smsCodeEdit = (EditText) view.findViewById(R.id.smsCodeEdit);
		sendCodeButton = (Button) view.findViewById(R.id.sendCodeButton);
		// The sender is given the phone field and the button it serves. Its callback is this
		// fragment, which leads to onCodeRequested.
		smsCodeHelper = 
			new VerifyCodeSender(getActivity(), phoneEdit, sendCodeButton);
		smsCodeHelper.setSuffix("s");
		smsCodeHelper.setCallback(this);
		sendCodeButton.setOnClickListener(smsCodeHelper);
		// Created before any response can arrive, because requests are sent only from views built
		// here. onResponse posts PayDelayedTask on this helper.
		payRequest = new MobilePayHelper(getActivity());
		payRequest.setCallback(this);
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
	
	@Override
	public void onRechargeSuccess() {
		getActivity().finish();
		AppUtils.recordFragment(BankListFragment.screenId);
	}

	@Override
	public void enableSubmit() {
		
	}
	
	 
}
