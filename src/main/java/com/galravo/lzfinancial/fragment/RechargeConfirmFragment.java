/*
 * Shows the recharge confirmation screen and drives the payment. onCreate copies the Bundle
 * arguments into fields, onCreateView fills the balance, amount and card views and wires the
 * button, and a click reaches submitPayment, which checks the payment password and posts the
 * recharge request through a RequestHelper made on first use. The reply comes back through
 * parseResponse and onResponse, which on success choose by verifyChannelNo between opening
 * RechargeWebFragment with the same arguments, starting MobileSecurePayer, or a message whose OK
 * ends the screen. The button stays disabled from submit until a failed reply or enableSubmit
 * turns it back on.
 */
package com.galravo.lzfinancial.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.yintong.pay.utils.MobileSecurePayer;
import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.data.AppStartup;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.dialog.MobilePayHelper;
import com.galravo.lzfinancial.dialog.PayCallback;
import com.galravo.lzfinancial.view.YZContentScreen;
import com.galravo.lzfinancial.galravo.response.RechargeResponse;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.UriPathResolver;

/**
 * 银行充值确认
 * 
 */
public class RechargeConfirmFragment extends BaseFragment implements PayCallback, ResponseListener {

	/**
	 * Class.hashCode is the identity hash, so this id holds within one process run but may differ
	 * after a restart.
	 */
	public static final int classId = RechargeConfirmFragment.class.hashCode();

	public static String title = "充值确认";

	private String accountName;
	private String cardNo;
	private String mobile;
	private String shortBankName;
	private String bankName;
	private String bankId;

	public static RechargeConfirmFragment newInstance(Bundle args) {
		RechargeConfirmFragment stage2 = new RechargeConfirmFragment();
		if (args != null) {
			stage2.setArguments(args);
		}
		return stage2;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.activity_recharge_confirm_layout, null);

		balanceView = (TextView) view.findViewById(R.id.tv_balance);
		amountView = (TextView) view.findViewById(R.id.tv_recharge_amount);
		cardView = (TextView) view.findViewById(R.id.tv_bank_card);
		passwordField = (EditText) view.findViewById(R.id.et_pay_pwd);
		submitButton = (Button) view.findViewById(R.id.btn_payment);


		// The balance is shown as passed, e.g. "1200.00" becomes "1200.00元", while the amount is
		// first reformatted with the "0.00" pattern; a missing argument key prints as "null元".
		balanceView.setText(balance + "元");
		String rechargeAmount = AppUtils.formatMoney(this.amount,"0.00");
		amountView.setText(rechargeAmount + "元");

		String cardNO = bankNumber;
		cardView.setText(AppUtils.formatCardNumber(cardNO));

		submitButton.setOnClickListener(new ConfirmClickListener2(this));
		
		// This helper is handed to MobileSecurePayer.pay in onResponse, with this fragment as its
		// PayCallback.
		this.paymentHelper = new MobilePayHelper(getActivity());
		this.paymentHelper.setCallback(this);

		return view;
	}

	private String balance;
	private String amount;
	private String bankNumber;
	private String verifyChannelNo;

	private TextView balanceView;
	private TextView amountView;

	private TextView cardView;
	private EditText passwordField;
	private Button submitButton;

	private RequestHelper requestTask;

	private MobilePayHelper paymentHelper;

	private Handler handler = createHandler();

	@Override
	public void onCreate(Bundle inState) {
		super.onCreate(inState);

		// Defaults apply only when there is no argument Bundle at all; with a Bundle, an absent
		// key gives null, because Bundle.getString returns null for missing keys.
		this.balance = getArguments() != null ? getArguments().getString("user_avlBal") : "0.00";
		this.amount = getArguments() != null ? getArguments().getString(RechargeWithdrawalFragment.KEY_RECHARGE_AMOUNT) : "0.00";
		this.bankNumber = getArguments() != null ? getArguments().getString("bank_number") : "";
		this.bankId = getArguments() != null ? getArguments().getString("bank_id") : "";
		this.verifyChannelNo = getArguments() != null ? getArguments().getString("verifyChannelNo") : "";

		this.accountName = getArguments() != null ? getArguments().getString("accName") : "";
		this.cardNo = getArguments() != null ? getArguments().getString("cardNo") : "";
		this.shortBankName = getArguments() != null ? getArguments().getString("shortBankName") : "";
		this.mobile = getArguments() != null ? getArguments().getString("mobile") : "";
		this.bankName = getArguments() != null ? getArguments().getString("bankName") : "";
	}

	/**
	 * Creates the RequestHelper once, on the first submit, and reuses it so every later reply also
	 * comes to this listener.
	 */
	private void ensureRequestTask() {
		if (this.requestTask == null) {
			this.requestTask = new RequestHelper(getActivity());
			this.requestTask.setResponseListener(this);
		}
	}

	/**
	 * Request string of the latest submit; parseResponse compares each reply's tag with it, so
	 * only a reply tagged with this exact string is parsed.
	 */
	private String requestData;

	/**
	 * finish() only schedules the activity's end, so getActivity() still returns it for the launch
	 * below; reached from NavigateRunnable and from the "0000" activity result.
	 */
	final void finishAndOpenResult() {
		getActivity().finish();
		AppUtils.recordFragment(RechargeWithdrawalFragment.FRAGMENT_ID);
		YZContentScreen.launch(getActivity(), TransactionRecordsFragment.FRAGMENT_ID);
	}

	final void submitPayment() {
		String password = this.passwordField.getText().toString();
		// An empty password shows a dialog and returns before anything is sent, leaving the button
		// enabled.
		if (TextUtils.isEmpty(password)) {
			DialogUtil.showMessageDialog(getActivity(), "支付密码不能为空");
			return;
		}
		// Length must be 6 to 20 characters inclusive: "12345" is rejected, "123456" passes.
		if (password.length() < 6 || password.length() > 20) {
			DialogUtil.showMessageDialog(getActivity(), getString(R.string.prompt_invalid_payment_password));
			return;
		}
		String customerId = AppSession.userInfo.userId;
		// Only the encoded form of the password goes into the request.
		String myPass  = UriPathResolver.encode(password);
		String bankNumber = this.bankNumber;
		// The bank code is not an argument of its own; it is looked up in AppStartup.bankInfo by
		// the bankName argument.
		String bankCode = AppStartup.bankInfo(bankName).bankCode;
		String cardNo = this.cardNo;
		String customerName = this.accountName;
		String channelNo = this.verifyChannelNo;
		this.requestData = ApiRequests.rechargeAccount(String.valueOf(customerId), this.amount,
				this.bankId, myPass, bankNumber,  bankCode,  cardNo,  customerName, channelNo,"T004");
		ensureRequestTask();
		this.requestTask.request(this.requestData, "http_post");
		// Disabled only after the request is sent, which blocks a second submit while the reply is
		// pending.
		this.submitButton.setEnabled(false);
	}

	private Handler createHandler() {
		return new PayResultHandler(this);
	}

	@Override
	public Object parseResponse(String data, String tag) {
		// Empty data or a tag other than the current requestData gives null, which onResponse
		// ignores.
		if (!TextUtils.isEmpty(data) && tag.equals(this.requestData)) {
			return RechargeResponse.parse(data);
		}
		return null;
	}

	@Override
	public void onResponse(Object result, String tag) {
		try {
			if ((result != null) && (result instanceof RechargeResponse)) {
				RechargeResponse response = (RechargeResponse) result;
				// On failure the server message is shown and the button enabled again; on success
				// it stays disabled while the chosen channel carries on.
				if (response.success) {
					String token_id = UriPathResolver.decode(response.tradeNo);
					String others = UriPathResolver.decode(response.orderId);
					// Channel "00320006" reopens the same arguments in RechargeWebFragment, adding
					// the decoded tradeNo and orderId; these keys must match the ones its onCreate
					// reads.
					if ("00320006".equals(this.verifyChannelNo)) {
						Bundle bundle = new Bundle();
						bundle.putString("user_avlBal", this.balance);
						bundle.putString(RechargeWithdrawalFragment.KEY_RECHARGE_AMOUNT, this.amount);
						bundle.putString("bank_number", this.bankNumber);
						bundle.putString("bank_id", this.bankId);
						bundle.putString("verifyChannelNo", this.verifyChannelNo);

						bundle.putString("accName", this.accountName);
						bundle.putString("cardNo", this.cardNo);
						bundle.putString("shortBankName", this.shortBankName);
						bundle.putString("mobile", this.mobile);
						bundle.putString("bankName", this.bankName);

						bundle.putString("tradeNo", token_id);
						bundle.putString("orderId", others);
						YZContentScreen.launchWithExtras(getActivity(), RechargeWebFragment.classId, bundle);
					} else if ("00320007".equals(this.verifyChannelNo)) {
						String back_trans_no = UriPathResolver.decode(response.payInfo);
						if (!TextUtils.isEmpty(back_trans_no)) {
							new MobileSecurePayer().pay(back_trans_no, this.paymentHelper, 1, getActivity(), false);
						}
					} else {
						// Any other channel shows the server message, and its OK action runs
						// NavigateRunnable to end this screen and open the transaction records.
						DialogUtil.showDialog(getActivity(), response.message, "确定", new NavigateRunnable(this));
					}
				} else {
					DialogUtil.showMessageDialog(getActivity(), response.message);
					this.submitButton.setEnabled(true);
				}
			}
		} catch (Exception e) {
			// An exception from any branch is only printed, so the screen stays as it was.
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestError(Exception e) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 10000 is handled: "0000" ends the screen and opens the records, "1001"
		// only finishes, other codes do nothing; a null data Intent throws inside the try and is
		// only printed.
		if (requestCode == 10000) {
			try {
				String result = data.getStringExtra("umpResultCode");
				if ("0000".equals(result)) {
					finishAndOpenResult();
				} else if ("1001".equals(result)) {
					getActivity().finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private final String logTag = "RechargeConfirmFragment";
	private final String appTitle = "指尖贷充值";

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

	/**
	 * Same steps as finishAndOpenResult, reached through the PayCallback instead.
	 */
	@Override
	public void onRechargeSuccess() {
		getActivity().finish();
		AppUtils.recordFragment(RechargeWithdrawalFragment.FRAGMENT_ID);
		YZContentScreen.launch(getActivity(), TransactionRecordsFragment.FRAGMENT_ID);
	}

	/**
	 * PayCallback hook that turns the button back on after submitPayment disabled it.
	 */
	@Override
	public void enableSubmit() {
		this.submitButton.setEnabled(true);
	}
}
