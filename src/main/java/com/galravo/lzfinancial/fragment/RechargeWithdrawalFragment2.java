/*
 * One screen for either topping up (type 0) or withdrawing (type 1) funds with a bank card.
 * onCreate reads the type, balance, preset amount and mobile from the arguments; onCreateView
 * binds the views, sets up the mode and asks the server for the user's cards. A single
 * RequestHelper sends every request with this fragment as listener. parseResponse picks a response
 * class by matching the sent URL against the stored request strings, and onResponse acts on that
 * class. A recharge takes two rounds: requesting a code sends a first recharge request whose reply
 * can supply bankBindToken, then confirming sends the full recharge with code, password and token.
 */
package com.galravo.lzfinancial.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.WindowsManager;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.session.AppSettings;
import com.galravo.lzfinancial.data.AppStartup;
import com.galravo.lzfinancial.dialog.AmountCalculator;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.widget.CodeCallback;
import com.galravo.lzfinancial.widget.VerifyCodeSender;
import com.galravo.lzfinancial.galravo.response.BankCardInfo;
import com.galravo.lzfinancial.galravo.response.BaseResponse;
import com.galravo.lzfinancial.galravo.response.PlainResponse;
import com.galravo.lzfinancial.galravo.response.RechargeResponse;
import com.galravo.lzfinancial.galravo.response.RechargeResponse2;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.UriPathResolver;

import java.math.BigDecimal;
import java.util.ArrayList;

public class RechargeWithdrawalFragment2 extends BaseFragment implements
		CodeCallback, ResponseListener {
	private final String tag = "RechargeWithdrawalFragment2";
	/**
	 * Derived from the class object's hash code, so it stays the same within one process but is
	 * not a literal constant.
	 */
	public static final int FRAGMENT_ID = RechargeWithdrawalFragment2.class
			.hashCode();
	/**
	 * Argument keys read in onCreate. The leading space is part of each key, so callers must use
	 * these fields rather than retype the text.
	 */
	public static String EXTRA_RECHARGE_WITHDRAWAL_TYPE = " recharge_withdrawal_type";
	public static String EXTRA_RECHARGE_AMOUNT = " recharge_amount";
	public static String typeLabel = "充值";
	private TextView helpLink, amountLabel, amountTitle, amountValue;
	private EditText amountInput;
	private EditText captchaInput;
	private EditText passwordInput;
	private TextView withdrawNoteText;
	private TextView mobileText;
	private TableRow rechargeRow;
	private TextView bankNameText;
	private TextView bankNumberText;
	private TextView feeValue;
	private TextView feeLabel;
	private TableRow bankRow;
	private TableRow withdrawRow;
	private TableRow cardRow;
	LinearLayout bankCardLayout;
	private LinearLayout resultLayout;
	private TableLayout bankTable;
	private Button verifyCodeButton;

	/**
	 * Created lazily by ensureRequestManager; every request from this screen goes through it.
	 */
	private RequestHelper requestManager;

	private double presetAmount;
	/**
	 * Set once a verification code has been asked for; submitTransaction refuses a recharge until
	 * it is true.
	 */
	private boolean codeRequested;
	/**
	 * These hold the last request strings sent. parseResponse compares a reply's URL against each
	 * of them, so each must be stored before its request goes out.
	 */
	private String rechargeRequest;
	private String balanceRequest;
	private String withdrawRequest;
	private String availableBalance;
	private int rechargeType;
	private String mobile;
	private String bankCardId;
	/**
	 * Token taken from the first recharge reply and sent back with the confirmed recharge.
	 */
	private String bankBindToken;
	/**
	 * Name and full number of the card in use, filled from the card list or from the card picker
	 * result.
	 */
	private String[] bankInfo;
	private Button confirmButton;
	/**
	 * Available balance less the 2.00 fee, raised to zero if negative; onCreateView sets it only
	 * in withdrawal mode.
	 */
	private double maxWithdrawAmount;

	/**
	 * Returns the recharge label for 0 and the withdrawal label for any other value, and also
	 * stores that label in the shared static typeLabel.
	 */
	public static String typeName(int rechargeType) {
		if (rechargeType == 0) {
			typeLabel = "充值";
		} else {
			typeLabel = "提现";
		}
		return typeLabel;
	}

	/**
	 * Sends the first recharge round, which onCodeRequested triggers. Amount, card id and the
	 * stored mobile are sent, while password, code and token are left empty; onResponse keeps the
	 * token from the reply.
	 */
	private void submitRecharge(String mobile) {
		ensureRequestManager();
		AppSettings settings = AppSession.userInfo;
		String amount = amountInput.getText().toString();
		rechargeRequest = ApiRequests.rechargeAccount(
				String.valueOf(settings.userId), amount, bankCardId, "", this.mobile,
				"", "", "", "", "T004");
		requestManager.request(rechargeRequest);
	}

	/**
	 * Extracts the bank names and numbers of the bank cards and shows the first
	 * bound card, saving its name and number in a {@link java.lang.String}
	 * array.
	 * 
	 * @param bankCards
	 *            An {@link java.util.ArrayList} containing the bank cards.
	 */
	private void applyBankCards(ArrayList bankCards) {
		// Walks the list in order and stops at the first card whose type equals the single
		// accepted value. If no card matches, the card layout is left as it was, and onResponse
		// reads that to choose between the confirm path and the add-card path.
		int num = bankCards.size();
		String[][] bankInfoOnCards = new String[num][2];

		for (int i = 0; i < num; i++) {
			bankInfoOnCards[i][0] = AppStartup.findBank(
					((BankCardInfo) bankCards.get(i)).bankCode).bankName;
			bankInfoOnCards[i][1] = ((BankCardInfo) bankCards.get(i)).cardNumber;
			String status = ((BankCardInfo) bankCards.get(i)).cardType;
			bankCardId = UriPathResolver.decode(((BankCardInfo) bankCards
					.get(i)).cardId);
			// A blank type, the literal text "null" and any other type are all skipped.
			if (TextUtils.isEmpty(status) || status.equals("null")
					|| !status.equals("00430001"))
				continue;
			bankNameText.setText(bankInfoOnCards[i][0]);
			// Only the masked number is displayed; bankInfo keeps the full number.
			String bankNumber = AppUtils
					.maskCardNumber(bankInfoOnCards[i][1]);
			bankNumberText.setText(bankNumber);
			bankInfo = new String[2];
			bankInfo[0] = bankInfoOnCards[i][0];
			bankInfo[1] = bankInfoOnCards[i][1];
			// Showing this layout is what later makes the confirm button submit instead of opening
			// the card screen.
			bankCardLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Recharge mode shows the recharge row and wires the help link. Withdrawal mode shows the
	 * withdrawal row with the fixed 2.00 text, the same amount onCreateView holds back from the
	 * balance.
	 */
	private void setupModeView(int rechargeType) {
		if (rechargeType == 0) {
			rechargeRow.setVisibility(View.VISIBLE);
			amountTitle.setText("充值金额");
			helpLink.setOnClickListener(new HelpClickListener(this));
		} else {
			withdrawRow.setVisibility(View.VISIBLE);
			amountTitle.setText("提现金额");
			amountValue.setText("2.00元");
			amountValue.setTextSize(20.0f);
		}
	}

	/**
	 * With null arguments the fragment has none, so onCreate falls back to recharge mode, a 0.00
	 * balance, no preset amount and an empty mobile.
	 */
	public static RechargeWithdrawalFragment2 newInstance(Bundle args) {
		RechargeWithdrawalFragment2 fragment = new RechargeWithdrawalFragment2();
		if (args != null) {
			fragment.setArguments(args);
		}
		return fragment;
	}

	/**
	 * Created once, with this fragment as the listener, so every reply goes through parseResponse
	 * and then onResponse.
	 */
	private void ensureRequestManager() {
		if (requestManager == null) {
			requestManager = new RequestHelper(this.getActivity());
			requestManager.setResponseListener(this);
		}
	}

	/**
	 * Requests the user's card list with flag "1". The reply is parsed as RechargeResponse2 and
	 * fills in the card display.
	 */
	private void requestBalance() {
		AppSettings settings = AppSession.userInfo;
		balanceRequest = ApiRequests.listBankCards(
				String.valueOf(settings.userId), "1");
		ensureRequestManager();
		requestManager.request(balanceRequest, "http_post");
	}

	/**
	 * Checks run in order, and the first failure shows one message dialog and returns. The order
	 * is: empty amount, a lone decimal point, under 0.01, over 1,000,000 for a recharge, a
	 * recharge with no code requested, empty code, empty password, password length outside 6 to
	 * 20, then a missing card id.
	 */
	final void submitTransaction() {
		String amount = amountInput.getText().toString();
		String password = passwordInput.getText().toString();
		String type = "充值";
		if (rechargeType == 0) {
			type = "充值";
		} else {
			type = "提现";
		}
		if (TextUtils.isEmpty(amount)) {
			DialogUtil.showMessageDialog(this.getActivity(), type + "金额不能为空");
			return;
		}
		if (".".equals(amount)) {
			DialogUtil.showMessageDialog(this.getActivity(), type
					+ "金额不能只为小数点");
			return;
		}
		// The amount is formatted with the pattern "0.00" before the checks. numInt is its whole
		// part after truncation, so the upper limits compare whole yuan; for example, 1000000.50
		// gives a numInt of 1000000.
		amount = AppUtils.formatMoney(amount, "0.00");
		BigDecimal amountValue = new BigDecimal(amount);
		double d = amountValue.doubleValue();

		long numInt = amountValue.longValue();
		if (d < 0.01) {
			DialogUtil.showMessageDialog(this.getActivity(), "最小金额应大于等于0.01元");
			return;
		}
		if (rechargeType == 0 && numInt > 1000000) {
			DialogUtil.showMessageDialog(this.getActivity(), "充值金额不能大于100万元");
			return;
		}
		if (rechargeType == 0 && !codeRequested) {
			DialogUtil.showMessageDialog(this.getActivity(), "请先获取验证码！");
			return;
		}

		String userCode = captchaInput.getText().toString();
		if (TextUtils.isEmpty(userCode)) {
			DialogUtil.showMessageDialog(this.getActivity(),
					getString(R.string.invalid_captcha));
			return;
		}
		if (TextUtils.isEmpty(password)) {
			DialogUtil.showMessageDialog(this.getActivity(), "支付密码不能为空");
			return;
		}
		if (password.length() < 6 || password.length() > 20) {
			DialogUtil.showMessageDialog(this.getActivity(),
					getString(R.string.invalid_password));
			return;
		}

		String url = "";
		if (TextUtils.isEmpty(bankCardId)) {
			DialogUtil
					.showDialog(getActivity(), getString(R.string.hint_title),
							"未获得银行卡ID,请重新选择银行卡!");
			return;
		}
		AppSettings settings = AppSession.userInfo;
		// The password is encoded only after all checks have passed, so the length rule applies to
		// the raw text.
		password = UriPathResolver.encode(password);
		// A recharge sends the second round with the code and the token from the first round. The
		// request string is stored so that parseResponse can match the reply.
		if (rechargeType == 0) {
			rechargeRequest = ApiRequests.rechargeAccount(
					String.valueOf(settings.userId), amount, bankCardId,
					password, mobile, userCode, bankBindToken, "", "", "T004");
			url = rechargeRequest;
		} else {
			// A withdrawal checks the balance first, then the single-withdrawal limit. For
			// example, with maxWithdrawAmount 150.00 and amount 200.75, left is 150 - 200 = -50,
			// so the insufficient-balance message is shown.
			double left = AmountCalculator.subtract(maxWithdrawAmount,
					numInt);
			if (left < 0.0d) {
				DialogUtil.showMessageDialog(getActivity(), "账户余额不足,无法提现");
				return;
			}
			// Withdrawals whose whole part exceeds 100000 are refused.
			if (numInt > 100000) {
				DialogUtil.showMessageDialog(getActivity(), "单笔限提现100,000元");
				return;
			}
			withdrawRequest = ApiRequests.withdraw(
					String.valueOf(settings.userId), amount, bankCardId,
					password, "", "");
			url = withdrawRequest;
		}
		ensureRequestManager();
		requestManager.request(url, "http_post");
	}

	@Override
	public Object parseResponse(String response, String sentUrl) {
		BaseResponse obj = null;
		if (!TextUtils.isEmpty(response)) {
			if (sentUrl.equals(balanceRequest)) {
				obj = RechargeResponse2.parse(response);
			} else if (sentUrl.equals(rechargeRequest)) {
				obj = RechargeResponse.parse(response);
			} else if (sentUrl.equals(withdrawRequest)) {
				obj = PlainResponse.parse(response);
			}
		}
		return obj;
	}

	@Override
	public void onRequestError(Exception error) {
	}

	@Override
	public void onResponse(Object result, String requestUrl) {
		if (result == null) {
			return;
		}
		try {
			if (result instanceof RechargeResponse2) {
				RechargeResponse2 response = (RechargeResponse2) result;
				WindowsManager activity = (WindowsManager) getActivity();
				if (response.success) {
					// If the card layout is visible after applyBankCards, the button becomes a
					// confirm button and the password field appears; in withdrawal mode the fee
					// and note also show and the card and bank rows hide. With no accepted card,
					// the table hides and the button invites adding a card.
					applyBankCards(response.cards);
					if (bankCardLayout.isShown()) {
						confirmButton.setText("确定");
						passwordInput.setVisibility(View.VISIBLE);
						if (rechargeType == 1) {
							feeValue.setVisibility(View.VISIBLE);
							withdrawNoteText.setVisibility(View.VISIBLE);
							cardRow.setVisibility(View.GONE);
							bankRow.setVisibility(View.GONE);
						}
					} else {
						bankTable.setVisibility(View.GONE);
						confirmButton.setText("添加银行卡");
					}

					resultLayout.setVisibility(View.VISIBLE);
				} else {
					activity.showAlert(response.message);
				}

			} else if (result instanceof RechargeResponse) {
				RechargeResponse rechargeResult = (RechargeResponse) result;
				if (rechargeResult.success) {
					String token = rechargeResult.bankBindToken;
					// Status "1" with a token stores the token for the confirm round and shows the
					// message, leaving the screen open. Any other successful status finishes the
					// screen and opens the records when the dialog is confirmed.
					if ("1".equals(rechargeResult.status)) {
						if (!TextUtils.isEmpty(token)) {
							bankBindToken = token;
							DialogUtil.showMessageDialog(getActivity(),
									rechargeResult.message);
						}
					} else {
						DialogUtil.showDialog(getActivity(),
								rechargeResult.message, "确定",
								new ConfirmFinishRunnable(this));
					}
				} else {
					DialogUtil.showMessageDialog(getActivity(),
							rechargeResult.message);
				}
			} else if (result instanceof PlainResponse) {
				PlainResponse withdrawResult = (PlainResponse) result;
				// A successful withdrawal likewise finishes the screen and opens the records when
				// the dialog is confirmed.
				if (withdrawResult.success) {
					DialogUtil.showDialog(getActivity(),
							withdrawResult.message, "确定",
							new ConfirmFinishRunnableB(this));
				} else {
					DialogUtil.showMessageDialog(getActivity(),
							withdrawResult.message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCodeRequested() {
		if(!codeRequested) {
			codeRequested = true;
		}
		submitRecharge(mobile);
		amountInput.setEnabled(false);
		bankCardLayout.setClickable(false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != 1002 || data == null) {
			return;
		}
		try {
			String bankName = data.getExtras().getString("bank_name");
			String bankNumber = data.getExtras().getString("bank_number");
			bankCardId = data.getExtras().getString("bank_id");
			bankInfo = new String[2];
			bankInfo[0] = bankName;
			bankInfo[1] = bankNumber;
			String maskedNumber = AppUtils.maskCardNumber(bankNumber);
			bankNameText.setText(bankName);
			bankNumberText.setText(maskedNumber);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		availableBalance = getArguments() != null ? getArguments().getString(
				"user_avlBal") : "0.00";
		rechargeType = getArguments() != null ? getArguments().getInt(
				RechargeWithdrawalFragment2.EXTRA_RECHARGE_WITHDRAWAL_TYPE)
				: 0;
		presetAmount = getArguments() != null ? getArguments().getDouble(
				RechargeWithdrawalFragment2.EXTRA_RECHARGE_AMOUNT) : 0;
		mobile = getArguments() != null ? getArguments().getString("mobile")
				: "";
		if (TextUtils.isEmpty(availableBalance)) {
			availableBalance = "0.00";
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// All views must be bound before setupModeView and requestBalance run, because both of
		// them touch these views.
		View v = inflater.inflate(R.layout.fragment_recharge_withdrawal, null);
		bankCardLayout = (LinearLayout) v.findViewById(R.id.layout_bank_info);
		resultLayout = (LinearLayout) v
				.findViewById(R.id.recharge_result_layout);

		amountTitle = (TextView) v.findViewById(R.id.recharge_withdraw_title);
		amountLabel = (TextView) v.findViewById(R.id.amount_label);
		bankNameText = (TextView) v.findViewById(R.id.bank_name);
		bankNumberText = (TextView) v.findViewById(R.id.bank_number);
		helpLink = (TextView) v.findViewById(R.id.help_link);
		amountValue = (TextView) v.findViewById(R.id.amount_value);
		withdrawRow = (TableRow) v.findViewById(R.id.row_withdraw);
		rechargeRow = (TableRow) v.findViewById(R.id.row_recharge);
		feeLabel = (TextView) v.findViewById(R.id.fee_label);
		feeValue = (TextView) v.findViewById(R.id.fee_value);
		withdrawNoteText = (TextView) v.findViewById(2131362380);
		amountInput = (EditText) v.findViewById(R.id.recharge_amount_input);
		captchaInput = (EditText) v.findViewById(R.id.captcha_input);
		bankTable = (TableLayout) v.findViewById(R.id.recharge_info_table);
		cardRow = (TableRow) v.findViewById(R.id.row_card_info);
		bankRow = (TableRow) v.findViewById(R.id.row_bank_info);
		passwordInput = (EditText) v.findViewById(R.id.safe_passwd_input);
		confirmButton = (Button) v.findViewById(R.id.btn_recharge_confirm_single);
		verifyCodeButton = (Button) v.findViewById(R.id.btn_captcha);
		mobileText = (TextView) v.findViewById(R.id.txt_user_mobile);

		bankCardLayout.setOnClickListener(new BankCardClickListener2(this));
		confirmButton.setOnClickListener(new SubmitClickListener5(this));
		// The sender shares amountInput and verifyCodeButton and reports back through
		// onCodeRequested.
		VerifyCodeSender verifyCodeSender = new VerifyCodeSender(
				getActivity(), amountInput, mobile, verifyCodeButton);
		verifyCodeSender.setCallback(this);
		verifyCodeButton.setOnClickListener(verifyCodeSender);
		// The balance is appended in a lighter colour after the label's existing text, followed by
		// the yuan sign.
		SpannableStringBuilder amount = AppUtils.colorText(getActivity(), availableBalance, R.color.light_grey3);
		amountLabel.append(amount);
		amountLabel.append("元");
		setupModeView(rechargeType);
		AppUtils.limitDecimal(amountInput);
		// A preset amount such as 50.5 goes through String.valueOf and BigDecimal to "50.5" and is
		// then formatted with the pattern 0.00 before it fills the field.
		if (presetAmount > 0) {
			BigDecimal amount2 = new BigDecimal(String.valueOf(presetAmount));
			amountInput.setText(AppUtils.formatMoney(amount2.toString(), "0.00"));
		}
		if (rechargeType == 1) {
			// the withdrawal fee of 2.00 is kept back from the balance
			double balance = AppUtils.parseAmount(availableBalance) - 2.0;
			// For example, a balance of 1.50 gives -0.50, which is raised to 0.00; that 0.00 also
			// becomes the hint in the amount field.
			if (balance < 0) {
				balance = 0.0;
			}
			maxWithdrawAmount = balance;
			amountInput.setHint(AppUtils.formatMoney(balance, "0.00"));
		}
		// Only a masked form of the mobile number is displayed.
		String maskedNumber = AppUtils.maskText(mobile);
		mobileText.setText(maskedNumber);
		// The card list is requested each time the view is created, and the confirm button's
		// behaviour depends on the reply.
		requestBalance();
		return v;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.f.b("RechargeWithdrawalFragment2");
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.f.a("RechargeWithdrawalFragment2");
	}

}
