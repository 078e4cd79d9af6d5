/*
 * Confirmation fragment for a purchase. onCreate reads the product, amount and red packet values
 * from the arguments, and onCreateView binds the views and fills them through showDetail. The
 * confirm button calls purchase, which sends the payment request and disables the button.
 * parseResponse accepts only that request's body, and onResponse or onRequestError enables the
 * button again. On success a dialog runs PurchaseFinishRunnable, which calls finishPurchase; on
 * failure the password is cleared and the server message or a default text is shown.
 */
package com.galravo.lzfinancial.paging;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.galravo.response.PurchaseResponse;
import com.galravo.lzfinancial.session.AppSession;

import java.text.NumberFormat;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.UriPathResolver;

/**
 * 投资确认：显示 InvestDetailFragment.invest() 传来的产品和金额，输入支付密码后购买。
 * 购买成功后关闭本页和投资详情页。
 */
public class InvestConfirmFragment extends BaseFragment implements ResponseListener, View.OnClickListener {

	public static final int CLASS_ID = InvestConfirmFragment.class.hashCode();

	public static InvestConfirmFragment newInstance(Bundle bundle) {
		InvestConfirmFragment fragment = new InvestConfirmFragment();
		if (bundle != null)
			fragment.setArguments(bundle);
		return fragment;
	}

	private final String tag = "InvestConfirmFragment";
	private String productId, productName, timeLimit, releaseDate, redeemDate;
	private String investAmount, redAmt, redPackageId;
	private double rate, annualRate, rewardRate;

	private TextView nameText, amountText, rateText, timeLimitText, dateText, profitText, redPackageText;
	private EditText passwordInput;
	private Button confirmButton;
	private RequestHelper requestHelper;
	private String purchaseRequest;

	/**
	 * Turns a fraction into a percent string with at most two decimals, e.g. 0.085 gives "8.5%";
	 * the separators follow the default locale.
	 */
	private String percent(double value) {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);
		return nf.format(value * 100) + "%";
	}

	private void showDetail() {
		nameText.setText(UriPathResolver.nullToEmpty(productName));
		amountText.setText(AppUtils.formatMoney(investAmount) + "元");
		// The displayed rate is annualRate, followed by "+" and rewardRate only when rewardRate is
		// positive, e.g. "8%+1%".
		String rateString = percent(annualRate);
		if (rewardRate > 0) {
			rateString = rateString + "+" + percent(rewardRate);
		}
		rateText.setText(rateString);
		timeLimitText.setText(UriPathResolver.nullToEmpty(timeLimit) + "天");
		dateText.setText(UriPathResolver.nullToEmpty(releaseDate) + " 至 " + UriPathResolver.nullToEmpty(redeemDate));
		// 预期收益 = 金额 × 年化 × 天数 / 365
		double profit = AppUtils.parseAmount(investAmount) * rate * AppUtils.parseAmount(timeLimit) / 365;
		// The profit above uses rate, not the displayed annualRate; e.g. amount 10000, rate 0.08
		// and 90 days give 10000 × 0.08 × 90 / 365 ≈ 197.26.
		profitText.setText(AppUtils.formatMoney(profit, "0.00") + "元");
		// The red packet line is hidden when no red packet amount was passed.
		if (TextUtils.isEmpty(redAmt)) {
			redPackageText.setVisibility(View.GONE);
		} else {
			redPackageText.setVisibility(View.VISIBLE);
			redPackageText.setText("使用红包" + AppUtils.formatMoney(redAmt) + "元");
		}
	}

	private void purchase() {
		String password = passwordInput.getText().toString();
		// Only emptiness is checked; the password is not trimmed.
		if (TextUtils.isEmpty(password)) {
			DialogUtil.showMessageDialog(getActivity(), "请输入支付密码");
			return;
		}
		// 没有红包时红包 id 传空串，服务器不按红包处理
		purchaseRequest = ApiRequests.purchaseFortune(productId,
				String.valueOf(AppSession.getUserInfo(getActivity()).userId), investAmount,
				UriPathResolver.encode(password), UriPathResolver.nullToEmpty(redPackageId),
				TextUtils.isEmpty(redAmt) ? "0" : "1");
		// The last request argument is "1" when a red packet amount was passed and "0" otherwise;
		// the stored purchaseRequest string is what parseResponse matches.
		requestHelper.setShowProgress(true);
		requestHelper.request(purchaseRequest, RequestHelper.HTTP_POST);
		// Disabled to block repeat submissions until onResponse or onRequestError enables it
		// again.
		confirmButton.setEnabled(false);
	}

	/**
	 * 购买成功的提示确认后关闭本页，并关闭下面的投资详情页。
	 */
	void finishPurchase() {
		// getActivity() is null once the fragment is detached.
		if (getActivity() != null) {
			getActivity().finish();
		}
		// Runs even when there is no activity left to finish.
		AppUtils.recordFragment(InvestDetailFragment.CLASS_ID);
	}

	@Override
	public Object parseResponse(String body, String requestUrl) {
		if (!TextUtils.isEmpty(body) && requestUrl.equals(purchaseRequest))
			return PurchaseResponse.parse(body);
		return null;
	}

	@Override
	public void onRequestError(Exception e) {
		// Enabled again so the user can retry after a request failure.
		confirmButton.setEnabled(true);
		AppUtils.showRequestError(getActivity());
	}

	@Override
	public void onResponse(Object result, String requestUrl) {
		// Responses that arrive after the fragment is detached are dropped here, and the button
		// stays disabled.
		if (!(result instanceof PurchaseResponse) || getActivity() == null)
			return;
		PurchaseResponse response = (PurchaseResponse) result;
		// Enabled again before either dialog is shown.
		confirmButton.setEnabled(true);
		if (response.success) {
			DialogUtil.showDialog(getActivity(), TextUtils.isEmpty(response.message) ? "投资成功" : response.message,
					"确定", new PurchaseFinishRunnable(this));
		} else {
			// Clearing the password makes the user type it again before another attempt.
			passwordInput.setText("");
			DialogUtil.showMessageDialog(getActivity(), TextUtils.isEmpty(response.message) ? "投资失败" : response.message);
		}
	}

	@Override
	public void onClick(View v) {
		// Only confirmButton has this listener set in onCreateView.
		if (v == confirmButton) {
			purchase();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			// The keys must match exactly what the sender put, spelling included; a missing string
			// reads as null and a missing double as 0.0.
			productId = args.getString("fortuneProductId");
			productName = args.getString("product_investName");
			rate = args.getDouble("product_rate");
			annualRate = args.getDouble("product_annualRate");
			rewardRate = args.getDouble("product_rewadRate");
			timeLimit = args.getString("product_timelimit");
			releaseDate = args.getString("product_releaseDateStr");
			redeemDate = args.getString("product_redempdatastr");
			investAmount = args.getString("product_investamount");
			redAmt = args.getString("redAmt");
			redPackageId = args.getString("redPackageId");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so no container applies the layout's root parameters.
		View view = inflater.inflate(R.layout.fragment_invest_confirm, null);
		nameText = (TextView) view.findViewById(R.id.invest_confirm_name);
		amountText = (TextView) view.findViewById(R.id.invest_confirm_amount);
		rateText = (TextView) view.findViewById(R.id.invest_confirm_rate);
		timeLimitText = (TextView) view.findViewById(R.id.invest_confirm_time_limit);
		dateText = (TextView) view.findViewById(R.id.invest_confirm_date);
		profitText = (TextView) view.findViewById(R.id.invest_confirm_profit);
		redPackageText = (TextView) view.findViewById(R.id.invest_confirm_red_package);
		passwordInput = (EditText) view.findViewById(R.id.invest_confirm_password);
		confirmButton = (Button) view.findViewById(R.id.invest_confirm_button);
		confirmButton.setOnClickListener(this);

		// Created here, before any click can reach purchase.
		requestHelper = new RequestHelper(getActivity());
		requestHelper.setResponseListener(this);
		// Needs every view above to be bound first.
		showDetail();
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.f.b(tag);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.f.a(tag);
	}
}
