/*
 * Runs a screen that either recharges or withdraws money through one of the user's bank cards;
 * onCreate fixes which one from the fragment arguments. Each resume posts a bank-card list request
 * through a RequestHelper built on first use. parseResponse matches each reply to its parser by
 * comparing against the stored request keys, and onResponse then selects a card, shows or hides
 * sections and, for withdrawals, loads the card's limit and memo. A card picked elsewhere arrives
 * in onActivityResult, and needsBankRefresh protects it from the next list reload. Submitting a
 * withdrawal posts a request and disables the button until a reply or callback re-enables it.
 */
package com.galravo.lzfinancial.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.umeng.a.f;
import com.umpay.quickpay.a_2;
import com.yintong.pay.utils.MobileSecurePayer;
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
import com.galravo.lzfinancial.dialog.MobilePayHelper;
import com.galravo.lzfinancial.dialog.PayCallback;
import com.galravo.lzfinancial.view.YZContentScreen;
import com.galravo.lzfinancial.galravo.response.AccountInfoResponse;
import com.galravo.lzfinancial.galravo.response.BankCardInfo;
import com.galravo.lzfinancial.galravo.response.PlainResponse;
import com.galravo.lzfinancial.galravo.response.RechargeResponse;
import com.galravo.lzfinancial.galravo.response.RechargeResponse2;

import java.math.BigDecimal;
import java.util.ArrayList;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.ImageSelector;
import qualalio.android.b89.util.UriPathResolver;

public class RechargeWithdrawalFragment extends BaseFragment implements
		PayCallback, ResponseListener {

	/**
	 * Derived from the class's hash code, so it stays the same for the life of the process and is
	 * used as this screen's launch id.
	 */
	public final static int FRAGMENT_ID = RechargeWithdrawalFragment.class
			.hashCode();

	/**
	 * Argument keys that callers fill: the type is read with getInt (0 means recharge, 1 means
	 * withdrawal), and the amount is read with getDouble to pre-fill the input.
	 */
	public static String KEY_WITHDRAWAL_TYPE = " recharge_withdrawal_type";
	public static String KEY_RECHARGE_AMOUNT = " recharge_amount";
	private ImageSelector imageLoader;

	/**
	 * Each of these holds the key that ApiRequests returned for the last request of its kind;
	 * parseResponse compares incoming keys against them to choose a parser, so they must be set
	 * before the request is sent.
	 */
	private String withdrawRequestKey;
	private String bankListRequestKey;
	private String bankCardRequestKey;
	private String payRequestKey;
	LinearLayout bankSelectorLayout;
	private TextView memoView;
	private TextView bankNameView;
	private TextView withdrawAmountRow;
	TextView noticeView;

	private TextView rechargeTab;
	private TextView withdrawActionView;
	private TableRow feeRow;
	private LinearLayout rechargeSection;
	private LinearLayout withdrawSection;
	private TextView amountTitleView;
	private TextView hintView;
	private TextView feeView;
	private TextView balanceView;
	private EditText amountInput;
	private Button submitButton;
	private Button addBankButton;
	private EditText passwordInput;
	private LinearLayout passwordSection;
	private View divider;
	private ImageView bankLogoView;

	/**
	 * The balance minus the fixed 2.00 withdrawal fee, clamped at zero; it is set only in
	 * onCreateView and only for withdrawals, and the withdrawal balance check reads it.
	 */
	private double availableBalanceValue;
	private String availableBalance;
	private int operationType;
	/**
	 * Holds the selected card as {bank name, card number}; both submit paths read index 1, so they
	 * need it set by applyBankCardList or onActivityResult first.
	 */
	private String[] bankInfo;
	private String bankId;
	private String singleLimit;
	/**
	 * Set to true after the user picks a card, so the list reload that follows on resume keeps
	 * that pick as long as the card is still in the list.
	 */
	private boolean needsBankRefresh;
	private double presetAmount;
	private RequestHelper requestTask;
	private String channelNo;
	private String accountName, cardNumber, mobile, shortBankName, bankName;
	private MobilePayHelper payHelper;

	/**
	 * Static, so it is shared by every instance; resolveTypeName is the only code that changes it,
	 * and applyBankCardList reads it to decide whether the card memo shows as a notice.
	 */
	public static String transactionType = "充值";

	/**
	 * Index 0 selects the recharge label and any other index selects the withdrawal label; the
	 * label is stored in the shared static field as well as returned.
	 */
	public static String resolveTypeName(int index) {
		if (index == 0)
			transactionType = "充值";
		else
			transactionType = "提现";
		return transactionType;
	}

	private void bindOnClick(TextView textView) {
		textView.setOnClickListener(new RulesClickListener(this));
	}

	/**
	 * Sends a request only for withdrawals; its reply is parsed as AccountInfoResponse, which
	 * updates the memo and the single-withdrawal limit for the card.
	 */
	private void requestAccountInfo(String parentId) {
		if (operationType == 1) {
			withdrawRequestKey = ApiRequests
					.getWithdrawAmount(AppSession.userInfo.userId + "",
							parentId, "");
			this.ensureRequestTask();
			requestTask.request(withdrawRequestKey);
		}
	}

	/**
	 * Selects the first card whose cardType is "00430001", copies its details into the fields used
	 * at submit time and fills the card row; after the loop it requests account info for bankId.
	 */
	private void applyBankCardList(ArrayList<BankCardInfo> responseCards) {
		String[][] bankCards = new String[responseCards.size()][2];
		final int cardCount = responseCards.size();
		if (cardCount != 0) {
			// After a manual pick, if the picked id is still in the list this returns at once and
			// keeps that choice; if the card is gone the flag is cleared and normal selection
			// runs.
			if (needsBankRefresh) {
				boolean activeCardFound = false;
				for (int i = 0; i < cardCount; i++) {
					if (UriPathResolver.nullToEmpty(responseCards.get(i).cardId).equals(
							bankId)) {
						activeCardFound = true;
						break;
					}
				}
				if (activeCardFound) {
					return;
				}
				needsBankRefresh = false;
			}
			boolean insureCard = false;
			for (int i = 0; i < cardCount; i++) {
				bankCards[i][0] = AppStartup
						.findBank(responseCards.get(i).bankCode).bankName;
				bankCards[i][1] = responseCards.get(i).cardNumber;
				String insureStatus = responseCards.get(i).cardType;
				// bankId is overwritten on every pass, so it ends up as the matching card's id; if
				// no card matches, it ends up as the last card's id and the card row is not made
				// visible here.
				bankId = UriPathResolver.nullToEmpty(responseCards.get(i).cardId);
				if (TextUtils.isEmpty(insureStatus)
						|| insureStatus.equals("null")) {
					insureCard = false;
				}
				else {
					if (insureStatus.equals("00430001")) {
						insureCard = true;
					}
					else {
						insureCard = false;
					}
				}
				if (insureCard) {
					String maskedNumber = AppUtils.maskCardNumber(bankCards[i][1]);
					bankNameView.setText(bankCards[i][0] + maskedNumber);
					bankInfo = new String[2];
					bankInfo[0] = bankCards[i][0];// 银行名称
					bankInfo[1] = bankCards[i][1];// 银行卡号
					channelNo = UriPathResolver
							.nullToEmpty(responseCards.get(i).verifyChannelNo);
					accountName = UriPathResolver
							.nullToEmpty(responseCards.get(i).accName);
					cardNumber = UriPathResolver
							.nullToEmpty(responseCards.get(i).cardNo);
					mobile = UriPathResolver.nullToEmpty(responseCards
							.get(i).mobile);
					shortBankName = UriPathResolver
							.nullToEmpty(responseCards.get(i).shortBankName);
					bankName = UriPathResolver
							.nullToEmpty(responseCards.get(i).bankCode);
					bankSelectorLayout.setVisibility(View.VISIBLE);
					String memo = UriPathResolver
							.nullToEmpty(responseCards.get(i).memo);
					if (!TextUtils.isEmpty(memo)) {
						memoView.setText(memo);
					}
					if (!TextUtils
							.isEmpty(responseCards.get(i).imageUrl)) {
						imageLoader.display(
								responseCards.get(i).imageUrl,
								bankLogoView);
					}
					// The memo becomes the notice only while the static transactionType is the
					// recharge label; in every other case the notice is hidden.
					if (responseCards.get(i).memo != null
							&& !"".equals(responseCards.get(i).memo)) {
						if (transactionType.equals("充值")) {
							noticeView.setText(responseCards
									.get(i).memo);
						}
						else {
							noticeView.setVisibility(View.GONE);
						}
					}
					else {
						noticeView.setVisibility(View.GONE);
					}
					break;
				}
			}
			requestAccountInfo(bankId);
		}
		else {
			// With an empty list the card row and the notice are hidden, and onResponse then shows
			// the add-card controls because the row is no longer shown.
			bankSelectorLayout.setVisibility(View.GONE);
			noticeView.setVisibility(View.GONE);
		}
	}

	/**
	 * The recharge layout shows the recharge section and hides the divider; the withdrawal layout
	 * shows the fee row with the fixed text "2.00", which matches the fee subtracted in
	 * onCreateView.
	 */
	private void setupTypeView(int typeIndex) {
		bindOnClick(rechargeTab);
		if (typeIndex == 0) {
			rechargeSection.setVisibility(View.VISIBLE);
			amountTitleView.setText("充值金额");
			divider.setVisibility(View.GONE);
		}
		else {
			feeView.setVisibility(View.VISIBLE);
			amountTitleView.setText("提现金额");
			withdrawActionView.setText("2.00");
			feeRow.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Arguments are attached only when a bundle is given; with none, onCreate falls back to
	 * recharge, a balance of "0.00" and no preset amount.
	 */
	public static RechargeWithdrawalFragment newInstance(Bundle extraData) {
		RechargeWithdrawalFragment instance = new RechargeWithdrawalFragment();
		if (extraData != null) {
			instance.setArguments(extraData);
		}
		return instance;
	}

	/**
	 * Checks that the amount is present, not a lone ".", at least 0.01 and, for recharge, no more
	 * than 1,000,000; then it needs a bankId before it opens the web recharge screen with the card
	 * details.
	 */
	final void submitRecharge() {
		String amountText = amountInput.getText().toString();
		String typeName = operationType == 0 ? "充值" : "提现";
		if (TextUtils.isEmpty(amountText)) {
			DialogUtil.showMessageDialog(getActivity(), typeName + "金额不能为空");
		}
		else if (".".equals(amountText)) {
			DialogUtil.showMessageDialog(getActivity(), typeName + "金额不能只为小数点");
		}
		else {
			amountText = AppUtils.formatMoney(amountText, "0.00");
			BigDecimal amountValue = new BigDecimal(amountText);
			double rawValue = amountValue.doubleValue();
			// longValue drops the fraction, so the 1,000,000 cap is compared against the
			// whole-yuan part of the amount.
			long maxValue = amountValue.longValue();
			final double miniMillis = 0.01;
			if (rawValue < miniMillis) {
				DialogUtil.showMessageDialog(getActivity(), "最小金额应大于等于"
						+ miniMillis + "元");
			}
			else if (operationType == 0 && maxValue > 1000000) {
				DialogUtil
						.showMessageDialog(getActivity(), "充值金额不能大于100万元");
			}
			else {
				if (TextUtils.isEmpty(bankId)) {
					DialogUtil.showDialog(getActivity(), getString(2131493104), "未获得银行卡ID,请重新选择银行卡!");
				}
				else {
					Bundle bundle1 = new Bundle();
					bundle1.putString("user_avlBal", availableBalance);
					bundle1.putString(KEY_RECHARGE_AMOUNT, amountInput.getText().toString());
					bundle1.putString("bank_number", bankInfo[1]);
					bundle1.putString("bank_id", bankId);
					bundle1.putString("verifyChannelNo", channelNo);
					bundle1.putString("accName", accountName);
					bundle1.putString("cardNo", cardNumber);
					bundle1.putString("shortBankName", shortBankName);
					bundle1.putString("mobile", mobile);
					bundle1.putString("bankName", bankName);
					YZContentScreen.launchWithExtras(getActivity(), RechargeWebFragment.classId, bundle1);
				}
			}
		}
	}

	/**
	 * Builds the RequestHelper only once per fragment and routes its replies back to this
	 * fragment's parseResponse and onResponse; it needs an attached activity.
	 */
	private void ensureRequestTask() {
		if (requestTask == null) {
			requestTask = new RequestHelper(getActivity());
			requestTask.setResponseListener(this);
		}
	}

	/**
	 * Posts the card-list request; parseResponse maps its reply to RechargeResponse2.
	 */
	private void requestBankList() {
		bankListRequestKey = ApiRequests.listBankCardsForProduct(
				AppSession.userInfo.userId + "", "1", "T004");
		this.ensureRequestTask();
		requestTask.request(bankListRequestKey, "http_post");
	}

	/**
	 * Recharge makes no network call here and only opens the confirmation screen with the card
	 * details. Withdrawal also needs a password of 6 to 20 characters, enough balance after the
	 * fee and an amount within the single limit before it posts.
	 */
	final void submitWithdrawOrRecharge() {
		String amountText = amountInput.getText().toString();
		String cashPassword = passwordInput.getText().toString();
		String typeName = operationType == 0 ? "充值" : "提现";
		if (TextUtils.isEmpty(amountText)) {
			DialogUtil.showMessageDialog(getActivity(), typeName + "金额不能为空");
		}
		else if (".".equals(amountText)) {
			DialogUtil.showMessageDialog(getActivity(), typeName + "金额不能只为小数点");
		}
		else {
			amountText = AppUtils.formatMoney(amountText, "0.00");
			BigDecimal decimalAmount = new BigDecimal(amountText);
			double minMoney = decimalAmount.doubleValue();
			long maxMoney = decimalAmount.longValue();
			final double miniMillis = 0.01;
			if (minMoney < miniMillis) {
				DialogUtil.showMessageDialog(getActivity(), "最小金额应大于等于"
						+ miniMillis + "元");
			}
			else {
				if (operationType == 0) {
					if (maxMoney > 1000000) {
						DialogUtil.showMessageDialog(getActivity(),
								"充值金额不能大于100万元");
						return;
					}
				}
				else {
					if (TextUtils.isEmpty(cashPassword)) {
						DialogUtil.showMessageDialog(getActivity(), "支付密码不能为空");
						return;
					}
					if (cashPassword.length() < 6 || cashPassword.length() > 20) {
						DialogUtil.showMessageDialog(getActivity(),
								getString(2131493080));
						return;
					}
				}
				// 继续交易请求
				if (TextUtils.isEmpty(bankId)) {
					DialogUtil.showDialog(getActivity(),
							getString(2131493104),
							"未获得银行卡ID,请重新选择银行卡!");
				}
				else {
					// 开始交易请求
					final AppSettings settings = AppSession.userInfo;
					String httpGetParam = null;
					final String cashPasswordMd5 = UriPathResolver
							.encode(cashPassword);
					// The bundle keys here must match those read by RechargeConfirmFragment; the
					// method returns before the shared request code below.
					if (operationType == 0) {
						Bundle bundle1 = new Bundle();
						bundle1.putString("user_avlBal", availableBalance);
						bundle1.putString(KEY_RECHARGE_AMOUNT, amountInput.getText().toString());
						bundle1.putString("bank_number", bankInfo[1]);
						bundle1.putString("bank_id", bankId);
						bundle1.putString("verifyChannelNo", channelNo);
						bundle1.putString("accName", accountName);
						bundle1.putString("cardNo", cardNumber);
						bundle1.putString("shortBankName", shortBankName);
						bundle1.putString("mobile", mobile);
						bundle1.putString("bankName", bankName);
						YZContentScreen.launchWithExtras(getActivity(), RechargeConfirmFragment.classId, bundle1);
						return;
					}
					else {
						// Example: a balance of "100.00" gives availableBalanceValue 98.00, so a
						// request for 99 comes out at -1 and is refused.
						double subtract = AmountCalculator.subtract(
								availableBalanceValue, maxMoney);
						if (subtract < 0) {
							DialogUtil.showMessageDialog(getActivity(),
									"账户余额不足，无法提现!");
							return;
						}
						// When no limit has come from the account-info reply, 50000 applies;
						// example: 60000 is refused with that limit in the message.
						if (TextUtils.isEmpty(singleLimit)) {
							singleLimit = "50000";
						}
						if (maxMoney > Integer.parseInt(singleLimit)) {
							DialogUtil.showMessageDialog(getActivity(), "超出单笔限额"
									+ singleLimit + ",请重新提现!");
							return;
						}
						// The password is sent only in the form UriPathResolver.encode returns,
						// and the stored key lets parseResponse read the reply as PlainResponse.
						payRequestKey = ApiRequests.withdraw(
								settings.userId + "", amountText, bankId,
								cashPasswordMd5, channelNo, "");
						httpGetParam = payRequestKey;
					}
					ensureRequestTask();
					requestTask.request(httpGetParam, "http_post");
					// The button stays disabled so the same withdrawal cannot be posted twice; a
					// failed reply or the enableSubmit callback turns it back on.
					submitButton.setEnabled(false);
				}
			}
		}
	}

	@Override
	public Object parseResponse(String json, String infoType) {
		if (!TextUtils.isEmpty(json)) {
			return infoType.equals(bankListRequestKey) ? RechargeResponse2
					.parse(json) : infoType
					.equals(bankCardRequestKey) ? RechargeResponse
					.parse(json) : infoType
					.equals(payRequestKey) ? PlainResponse
					.parse(json) : infoType
					.equals(withdrawRequestKey) ? AccountInfoResponse
					.parse(json) : null;
		}
		return null;
	}

	@Override
	public void onRequestError(Exception e) {
	}

	@Override
	public void onResponse(Object result, String parentId) {
		if (result != null) {
			try {
				if (result instanceof RechargeResponse2) {
					RechargeResponse2 responseList = (RechargeResponse2) result;
					WindowsManager activity = (WindowsManager) getActivity();
					if (responseList.success) {
						// 显示银行卡列表
						applyBankCardList(responseList.cards);
						// isShown is true only while the card row and all its parents are visible,
						// so it reflects whether applyBankCardList found a card to display.
						if (bankSelectorLayout.isShown()) {// 如果显示银行列表，则按有无银行列表显示
							if (operationType == 1) {
								addBankButton.setVisibility(View.GONE);
								withdrawSection.setVisibility(View.VISIBLE);
								passwordSection.setVisibility(View.VISIBLE);
								divider.setVisibility(android.view.View.VISIBLE);
								submitButton.setText("确定");
								bindOnClick(withdrawAmountRow);
							}
							else {
								addBankButton.setVisibility(View.GONE);
								withdrawSection.setVisibility(View.VISIBLE);
								passwordSection.setVisibility(View.GONE);
								rechargeSection.setVisibility(View.VISIBLE);
								divider.setVisibility(android.view.View.GONE);
								submitButton.setText("下一步");
								submitButton.setEnabled(true);
							}
						}
						else {
							// 根据银行数量来判断显示哪个按钮
							if (operationType == 0) { // 充值，只显示银行卡按钮(添加或是增加)
								addBankButton.setVisibility(View.VISIBLE);
								addBankButton.setText("添加银行卡");
							}
							else {// 提现
								// With no card, a withdrawal reuses the submit button as "add
								// card", and SubmitClickListener4 opens the bank-card screen
								// because the card row is hidden.
								addBankButton.setVisibility(View.GONE);
								submitButton.setText("添加银行卡");
								passwordSection.setVisibility(View.GONE);
								withdrawSection.setVisibility(View.VISIBLE);
							}
						}
					}
					else {
						// Requires the host activity to be a WindowsManager; otherwise the cast
						// fails and the catch below only logs it.
						activity.showAlert(responseList.message);
					}
				}
				else if (result instanceof RechargeResponse) {
					RechargeResponse responseList = (RechargeResponse) result;
					if (responseList.success) {
						String tradeNo = UriPathResolver
								.nullToEmpty(responseList.tradeNo);
						String orderId = UriPathResolver
								.nullToEmpty(responseList.orderId);
						// 根据渠道号跳到不同的支付渠道
						if ("00320006".equals(channelNo)) {// 快捷支付
							// The branch is chosen by channelNo, which comes from the selected
							// card's verifyChannelNo.
							String accName = accountName;
							String mobile2 = mobile;
							String cardNo2 = cardNumber;
							String shortBankName2 = shortBankName;
							a_2 quickPaySDK = new a_2();
							quickPaySDK.b(accName);
							quickPaySDK.e("0");
							quickPaySDK.a(bankInfo[1]);
							quickPaySDK.d(mobile2);
							quickPaySDK.c(cardNo2);
							// Passes the card details together with the server's tradeNo and
							// orderId, which are empty strings when missing, on to the web
							// recharge screen.
							Bundle bundle1 = new Bundle();
							bundle1.putString(
									"user_avlBal",
									availableBalance);
							bundle1.putString(KEY_RECHARGE_AMOUNT,
									amountInput.getText().toString());
							bundle1.putString(
									"bank_number",
									bankInfo[1]);
							bundle1.putString("bank_id",
									bankId);
							bundle1.putString(
									"verifyChannelNo",
									channelNo);
							bundle1.putString("accName",
									accountName);
							bundle1.putString("cardNo",
									cardNumber);
							bundle1.putString(
									"shortBankName",
									shortBankName);
							bundle1.putString("mobile",
									mobile);
							bundle1.putString("bankName",
									bankName);
							bundle1.putString("tradeNo",
									tradeNo);
							bundle1.putString("orderId",
									orderId);
							YZContentScreen.launchWithExtras(getActivity(),
									RechargeWebFragment.classId, bundle1);
						}
						else if ("00320007".equals(channelNo)) {
							// Starts the payer only when the reply has pay info; with none nothing
							// happens and the button stays as it was.
							String payInfo = UriPathResolver
									.nullToEmpty(responseList.payInfo);
							if (!TextUtils.isEmpty(payInfo)) {
								((new MobileSecurePayer())).pay(payInfo,
										payHelper, 1, getActivity(), false);
							}
						}
						else {
							// Any other channel just shows the server message, and the page
							// changes when the user confirms.
							DialogUtil.showDialog(getActivity(),
									responseList.message, "确定",
									new CloseAndOpenPageRunnableB(this));
						}
					}
					else {
						DialogUtil.showMessageDialog(getActivity(),
								responseList.message);
						// A failed reply re-enables the button so the user can try again.
						submitButton.setEnabled(true);
					}
				}
				else if (result instanceof PlainResponse) {
					// A withdrawal result: on success the confirm dialog moves to the next page;
					// on failure the server message shows and submit is enabled again.
					PlainResponse socialResponse = (PlainResponse) result;
					if (socialResponse.success) {
						DialogUtil.showDialog(getActivity(),
								socialResponse.message, "确定",
								new CloseAndOpenPageRunnable(this));
					}
					else {
						DialogUtil.showMessageDialog(getActivity(),
								socialResponse.message);
						submitButton.setEnabled(true);
					}
				}
				else if (result instanceof AccountInfoResponse) {
					AccountInfoResponse accountResponse = (AccountInfoResponse) result;
					if (accountResponse.success) {
						// An empty memo clears the old text, so a card without a memo does not
						// show the previous card's memo.
						String memo = UriPathResolver.nullToEmpty(accountResponse.memo);
						if (!TextUtils.isEmpty(memo)) {
							memoView.setText(memo);
						}
						else {
							memoView.setText("");
						}
						// The stored limit is replaced only by a non-empty value, so an earlier
						// limit, or the 50000 default later, still applies when the server leaves
						// it blank.
						String limit = UriPathResolver.nullToEmpty(accountResponse.singleLimit);
						if (!TextUtils.isEmpty(limit)) {
							singleLimit = limit;
						}
					}
				}
			} catch(Exception e) {
				// Errors are only printed, so a malformed reply leaves the screen in its previous
				// state.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// A result code of 1002 carries the card chosen on the bank-card screen; every field
			// used at submit time is replaced from the returned extras.
			if (resultCode == 1002) {
				if (data != null) {
					final String bankName = data.getExtras().getString(
							"bank_name");
					final String bankNumber = data.getExtras().getString(
							"bank_number");
					bankId = data.getExtras().getString("bank_id");
					channelNo = data.getExtras().getString(
							"verifyChannelNo");
					accountName = data.getExtras().getString("accName");
					cardNumber = data.getExtras().getString("cardNo");
					shortBankName = data.getExtras().getString(
							"shortBankName");
					this.bankName = data.getExtras().getString("bankName");
					mobile = data.getExtras().getString("mobile");
					String memo = data.getExtras().getString("memo");
					if (!TextUtils.isEmpty(memo)) {
						memoView.setText(memo);
					}
					bankInfo = new String[2];
					bankInfo[0] = bankName;
					bankInfo[1] = bankNumber;
					String maskedNumber = AppUtils.maskCardNumber(bankNumber);
					bankNameView.setText(bankName + maskedNumber);
					// This result arrives before onResume, so the flag is set before the list
					// reload it has to guard.
					requestAccountInfo(bankId);
					// 如果已经进入银行卡列表，则需要设置为已经刷新银行卡的状态，避免在onResponse中重置列表
					needsBankRefresh = true;
				}
			}
			else if (requestCode == 10000) {
				// A result for request 10000 with umpResultCode "0000" closes this screen and
				// opens the transaction records.
				String umpResultCode = data.getStringExtra("umpResultCode");
				if ("0000".equals(umpResultCode)) {
					getActivity().finish();
					YZContentScreen.launch(getActivity(),
							TransactionRecordsFragment.FRAGMENT_ID);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		availableBalance = getArguments() != null ? getArguments().getString(
				"user_avlBal") : "0.00";
		operationType = getArguments() != null ? getArguments().getInt(
				KEY_WITHDRAWAL_TYPE) : 0;
		presetAmount = getArguments() != null ? getArguments().getDouble(
				KEY_RECHARGE_AMOUNT) : 0;
		if (TextUtils.isEmpty(availableBalance)) {
			availableBalance = "0.00";
		}
	}

	private final String TAG = RechargeWithdrawalFragment.class
			.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Each view is looked up once here; later code uses these fields without null checks, so
		// they must exist in the inflated layout.
		View view = inflater.inflate(2130903206, null);

		bankSelectorLayout = (LinearLayout) view
				.findViewById(R.id.page_468_bank_selector_layout);

		withdrawSection = (LinearLayout) view
				.findViewById(R.id.page_468_withdraw_section);
		passwordSection = (LinearLayout) view
				.findViewById(R.id.page_468_password_section);
		amountTitleView = (TextView) view
				.findViewById(R.id.page_468_amount_title);
		balanceView = (TextView) view
				.findViewById(R.id.page_468_balance_view);
		bankNameView = (TextView) view
				.findViewById(R.id.page_468_bank_name_view);
		memoView = (TextView) view.findViewById(R.id.page_468_memo_view);
		bankLogoView = (ImageView) view
				.findViewById(R.id.page_468_bank_logo_view);

		rechargeTab = (TextView) view.findViewById(R.id.page_468_recharge_tab);
		withdrawActionView = (TextView) view
				.findViewById(R.id.page_468_withdraw_action_view);
		feeRow = (TableRow) view.findViewById(R.id.page_468_fee_row);
		rechargeSection = (LinearLayout) view
				.findViewById(R.id.page_468_recharge_section);
		hintView = (TextView) view.findViewById(R.id.page_468_hint);
		withdrawAmountRow = (TextView) view
				.findViewById(R.id.page_468_withdraw_amount_row);
		feeView = (TextView) view.findViewById(R.id.page_468_fee_view);
		amountInput = (EditText) view
				.findViewById(R.id.page_468_amount_input);
		passwordInput = (EditText) view
				.findViewById(R.id.page_468_password_input);
		submitButton = (Button) view
				.findViewById(R.id.page_468_submit_button);
		noticeView = (TextView) view.findViewById(R.id.page_468_notice_view);
		addBankButton = (Button) view.findViewById(R.id.page_468_to_bank_tab);
		divider = (View) view.findViewById(R.id.page_468_divider);
		noticeView.setCompoundDrawablePadding(20);

		// The card row opens the card picker, and submit behaviour depends on whether that row is
		// showing.
		bankSelectorLayout.setOnClickListener(new BankCardClickListener(this));

		submitButton.setOnClickListener(new SubmitClickListener4(this));

		AppUtils.colorText(getActivity(), availableBalance,
				2131231009);
		balanceView.setText(availableBalance);

		setupTypeView(operationType);

		AppUtils.limitDecimal(amountInput);
		// 预设充值或提现金额
		if (presetAmount > 0) {
			BigDecimal amountValue = new BigDecimal(String.valueOf(presetAmount));
			amountInput
					.setText(AppUtils.formatMoney(amountValue.toString(), "0.00"));
		}
		// 提现的显示
		if (operationType == 1) {
			// Example: a balance parsed as 1.50 gives -0.50, which is clamped to 0; the result
			// becomes the input hint and the ceiling for the balance check.
			final double fee = 2.00;
			double finalAmount = AppUtils.parseAmount(availableBalance) - fee;
			if (finalAmount < 0) {
				finalAmount = 0;
			}
			availableBalanceValue = finalAmount;
			amountInput.setHint(AppUtils
					.formatMoney(finalAmount, "0.00"));
		}
		addBankButton.setOnClickListener(new ConfirmClickListener3(this));

		// 充值支付控件
		payHelper = new MobilePayHelper(getActivity());
		payHelper.setCallback(this);
		// Requires the host activity to be a YZContentScreen, which supplies the loader used for
		// bank logos.
		imageLoader = ((YZContentScreen) getActivity()).getBackground();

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
		// Reloads the card list on every resume, including after returning from the card picker,
		// so card state stays current.
		requestBankList();
	}

	@Override
	public void onRechargeSuccess() {
		getActivity().finish();
		YZContentScreen.launch(getActivity(),
				TransactionRecordsFragment.FRAGMENT_ID);
	}

	@Override
	public void enableSubmit() {
		submitButton.setEnabled(true);
	}
}
