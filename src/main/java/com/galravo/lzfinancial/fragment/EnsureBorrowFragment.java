/*
 * Shows a loan's computed details and repayment schedule so the user can confirm it. onCreateView
 * builds the tables and wires the agreement link and the confirm button, then immediately requests
 * the calculation from totalNumber and askAmount. Confirming sends a second request. The tag
 * returned for each request is kept, so parseResponse can choose the matching parser. onResponse
 * then fills the tables or hands control to the dialog runnables.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.umeng.a.f;
import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.data.AppStartup;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.widget.DynamicTable;
import com.galravo.lzfinancial.widget.DynamicTopTable;
import com.galravo.lzfinancial.galravo.response.BankInfo2;
import com.galravo.lzfinancial.galravo.response.BaseResponse;
import com.galravo.lzfinancial.galravo.response.ConfirmResponse;
import com.galravo.lzfinancial.galravo.response.ContractRepaymentItem;
import com.galravo.lzfinancial.galravo.response.LoanDetailResponse;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.UriPathResolver;

public class EnsureBorrowFragment extends BaseFragment implements
		ResponseListener {
	/**
	 * Created in onCreateView, before any request can be sent from this fragment.
	 */
	private RequestHelper requestHelper;
	/**
	 * Tags returned by ApiRequests name each request. parseResponse compares the incoming type
	 * against them, and confirmRequestTag stays null until the user first confirms.
	 */
	private String loanRequestTag;
	private String confirmRequestTag;

	/**
	 * Both values come from the arguments and feed the calculation and confirm requests.
	 * ProtocolSpan also forwards them to the contract screen.
	 */
	String totalNumber;
	String askAmount;

	public static EnsureBorrowFragment newInstance(Bundle params) {
		EnsureBorrowFragment fragment = new EnsureBorrowFragment();
		fragment.setArguments(params);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments both values fall back to an empty string. With arguments but a missing
		// key, Bundle.getString yields null instead.
		totalNumber = getArguments() != null ? getArguments().getString(
				"totalNumber") : "";
		askAmount = getArguments() != null ? getArguments().getString(
				"askAmount") : "";
	}

	private void initRequestHelper() {
		requestHelper = new RequestHelper(this.getActivity());
		requestHelper.setResponseListener(this);
	}

	private void sendLoanRequest() {
		String userId = String.valueOf(AppSession.userInfo.userId);
		// The returned tag is stored first and then used as the request key, so the reply can be
		// matched in parseResponse.
		loanRequestTag = ApiRequests.countCredit(totalNumber, askAmount,
				userId, "T004");
		requestHelper.request(loanRequestTag);
	}

	private DynamicTable detailTable;
	private DynamicTopTable repaymentTable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ensure_borrow, null);
		detailTable = (DynamicTable) view.findViewById(R.id.detail_table);
		repaymentTable = (DynamicTopTable) view
				.findViewById(R.id.repayment_table);

		agreeCheckBox = (CheckBox) view.findViewById(R.id.check_agree);
		agreementText = (TextView) view.findViewById(R.id.tv_protocol);

		// Makes the whole agreement text one clickable span. The LinkMovementMethod set below is
		// what delivers taps to ProtocolSpan.onClick; without it the span would show but ignore
		// clicks.
		String content = agreementText.getText().toString();
		SpannableString ss = new SpannableString(content);
		ss.setSpan(new ProtocolSpan(this), 0, content.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementText.setText(ss);
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());

		confirmButton = (Button) view.findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(new ConfirmClickListener(this));

		// The helper and its listener must exist before sendLoanRequest calls
		// requestHelper.request. Each time the view is created, a fresh calculation request goes
		// out.
		initRequestHelper();
		sendLoanRequest();

		return view;
	}

	CheckBox agreeCheckBox;
	private TextView agreementText;
	private Button confirmButton;

	@Override
	public Object parseResponse(String response, String type) {
		BaseResponse base = null;
		if (!TextUtils.isEmpty(response)) {
			if (type.equals(loanRequestTag)) {
				base = LoanDetailResponse.parse(response);
			} else if (type.equals(confirmRequestTag)) {
				base = ConfirmResponse.parse(response);
			}
		}
		return base;
	}

	@Override
	public void onRequestError(Exception e) {
		// A transport failure from either request shows the same generic error.
		AppUtils.showRequestError(getActivity());
	}

	@Override
	public void onResponse(Object result, String type) {
		if (result != null) {
			try {
				if (result instanceof LoanDetailResponse) {
					LoanDetailResponse info = (LoanDetailResponse) result;
					if (!info.success) {
						DialogUtil.showDialog(getActivity(), "提示",
								info.message, "确定", new ForceUpdateRunnable(this, info));
					} else {
						// Cleared first so a repeated response does not stack extra rows.
						detailTable.removeAllViews();
						String loanAmount = info.detail.loanAmount;
						String managementFee = info.detail.managementFee;
						String couponAmount = info.detail.couponAmount;
						String realAmount = info.detail.arrivalAmount;
						String arrivalText = UriPathResolver.nullToEmpty(info.detail.arrivalText);

						// The coupon defaults to "0.00" when null or empty. The loan amount and
						// management fee rely on formatMoney's "0.00" fallback, while realAmount
						// uses the single-argument overload.
						couponAmount = TextUtils.isEmpty(UriPathResolver.nullToEmpty(couponAmount)) ? "0.00" : couponAmount;
						loanAmount = AppUtils.formatMoney(loanAmount, "0.00")
								+ "元";
						managementFee = AppUtils.formatMoney(managementFee,
								"0.00") + "元";
						couponAmount = AppUtils.formatMoney(couponAmount, "0.00")
								+ "元";
						realAmount = AppUtils.formatMoney(UriPathResolver.nullToEmpty(realAmount))
								+ "元";
						String cardNumber = info.detail.cardNumber;
						cardNumber = AppUtils.formatCardNumber(UriPathResolver.nullToEmpty(cardNumber));

						// the server-provided arrival text takes precedence over the computed amount
						realAmount = TextUtils.isEmpty(arrivalText) ? realAmount : arrivalText;
						// A missing service fee becomes "0" before parsing, so parseAmount never
						// receives an empty string. The formatted fee goes in as the extra fourth
						// argument of the management-fee row.
						String serviceFee = UriPathResolver.nullToEmpty(info.detail.serviceFee);
						serviceFee = TextUtils.isEmpty(serviceFee) ? "0" : serviceFee;
						String serviceFeeText = AppUtils.formatMoney(AppUtils.parseAmount(serviceFee));
						
						detailTable.addRow("借款金额", loanAmount, R.color.lz_red);
						detailTable.addRow("借款期限", info.detail.loanDays + "天",
								R.color.lz_red);
						detailTable.addRow("管理费用", managementFee, R.color.lz_red,
								serviceFeeText);
						detailTable.addRow("优惠金额", couponAmount, R.color.lz_red);
						detailTable.addRow("实际到账", realAmount, R.color.lz_red);
						detailTable.addRow("入账卡号", cardNumber, R.color.lz_red);

						// The bank name is looked up by code in the startup bank list. An unknown
						// code leaves that row blank, and unlike the red rows above it is drawn in
						// black.
						BankInfo2 bankInfo = AppStartup.findBank(info.detail.bankCode);
						String bankName = "";
						if (bankInfo != null) {
							bankName = UriPathResolver.nullToEmpty(bankInfo.bankName);
						}
						detailTable.addRow("所属银行", bankName, android.R.color.black);

						// When repayments is null the schedule table is neither cleared nor
						// refilled.
						if (info.repayments != null) {
							String[] tops = new String[] { "期数", "还款金额(元)",
									"到期日期" };
							repaymentTable.removeAllViews();
							repaymentTable.setTopLine(false);
							repaymentTable.setTops(tops);
							for (int i = 0; i < info.repayments.size(); ++i) {
								ContractRepaymentItem item = info.repayments
										.get(i);
								String period = "第" + item.period + "期";
								String capital = (item.principal);
								capital = TextUtils.isEmpty(UriPathResolver.nullToEmpty(capital)) ? "0.00"
										: capital;
								String interest = (item.interest);
								interest = TextUtils.isEmpty(UriPathResolver.nullToEmpty(interest)) ? "0.00"
										: interest;
								// A period's amount is principal plus interest, each defaulting to
								// "0.00". For example, "1000.00" and "12.50" parse and add to
								// 1012.5, which is turned into text and passed through
								// toPlainString.
								String totalAmount = AppUtils.toPlainString(""+(AppUtils.parseAmount(capital)+AppUtils.parseAmount(interest)));
								String dueDay = String.valueOf(item.dueDate);
								
								String rate = UriPathResolver.nullToEmpty(item.rate);
								// A rate applies only to the addRow call that follows. It is reset
								// to 0 right after, so it never carries over to later periods.
								if (!TextUtils.isEmpty(rate)) {
									repaymentTable.setRate(AppUtils.parseAmount(AppUtils.toPlainString(rate)));
								}
								
								repaymentTable.addRow(period, totalAmount, dueDay);
								
								repaymentTable.setRate(0);
							}
						}
					}
				} else if (result instanceof ConfirmResponse) {
					ConfirmResponse info = (ConfirmResponse) result;
					// Failure handling runs in order. Any upgrade flag wins first. Then errorCode
					// -1 shows just the message. Any other code shows the message, or the generic
					// failure text if it is empty, and its button routes the code through
					// ErrorCodeRunnable.
					if (!info.success) {
						String upgradeFlag = UriPathResolver.nullToEmpty(info.upgradeFlag);
						if (!TextUtils.isEmpty(upgradeFlag)) {
							DialogUtil.showDialog(getActivity(), "提示", info.message, "确定", new UpdateRunnable(this, info));
						} else {
							if (info.errorCode == -1) {
								DialogUtil.showMessageDialog(getActivity(),
										info.message);
							} else {
								int code = info.errorCode;
								String message = info.message;
								message = TextUtils.isEmpty(message) ? this
										.getString(R.string.msg_request_failed)
										: message;
								DialogUtil.showDialog(getActivity(), message, "确定", new ErrorCodeRunnable(this,code));
							}
						}
					} else {
						// On success the server message is shown, and its button runs ExitRunnable
						// to leave this screen.
						DialogUtil.showDialog(getActivity(), info.message,
								"确定", new ExitRunnable(this));
					}
				}
			} catch (Exception e) {
				// Errors raised while filling the views appear as a dialog with the exception text
				// instead of crashing the screen.
				DialogUtil.showMessageDialog(getActivity(), e.toString());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called by ConfirmClickListener only after the agreement box is ticked. applyBorrower takes
	 * askAmount before totalNumber, the reverse of countCredit. The new tag replaces any earlier
	 * one, so only the latest confirm reply is parsed.
	 */
	final void sendConfirmRequest() {
		String userId = String.valueOf(AppSession.userInfo.userId);
		// 这里就是确认借款的请求
		confirmRequestTag = ApiRequests.applyBorrower(this.askAmount,
				this.totalNumber, userId);
		requestHelper.request(confirmRequestTag);
	}

	/**
	 * Used as a screen id. Class.hashCode is an identity hash, so the value only holds within the
	 * running process.
	 */
	public static final int classId = EnsureBorrowFragment.class.hashCode();
	public static String pageTitle = "确认借款";

	private final String pageName = "EnsureBorrowFragment";

	@Override
	public void onPause() {
		super.onPause();
		f.b(pageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		f.a(pageName);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
}
