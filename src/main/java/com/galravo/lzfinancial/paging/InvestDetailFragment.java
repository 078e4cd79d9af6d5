/*
 * Shows one financial plan in one of two modes: a plan the user can buy when no "product_type"
 * argument is given, or the detail of an existing investment when it is "0", "1" or another value.
 * onCreate reads the arguments, and onCreateView uses them to pick the layout. onResume then
 * either loads the plan directly or first requests a product id. All three requests share one
 * lazily built RequestHelper, and each response is routed back by comparing its URL with the
 * stored planRequest, userInfoUrl or detailRequest string. A successful plan response fills the
 * rate, balance, date and limit fields through onProductListLoaded and showProductInfo. invest
 * later reads those fields to check the entered amount and build the extras for
 * InvestConfirmFragment.
 */
package com.galravo.lzfinancial.paging;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.dialog.AmountCalculator;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.fragment.ContractContentFragment;
import com.galravo.lzfinancial.fragment.RedPackageFragment;
import com.galravo.lzfinancial.fragment.WebViewFragment;
import com.galravo.lzfinancial.view.YZContentScreen;
import com.galravo.lzfinancial.widget.ClickCallback;
import com.galravo.lzfinancial.widget.CustomTitle;
import com.galravo.lzfinancial.widget.LiCaiPlanDepictView;
import com.galravo.lzfinancial.widget.PicLineRow;
import com.galravo.lzfinancial.galravo.response.AccountInfo;
import com.galravo.lzfinancial.galravo.response.AccountResponse;
import com.galravo.lzfinancial.galravo.response.BaseResponse;
import com.galravo.lzfinancial.galravo.response.RedPackageListResponse;
import com.galravo.lzfinancial.galravo.response.FortuneProduct;
import com.galravo.lzfinancial.galravo.response.OrderResponse;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.UriPathResolver;
import qualalio.android.b89.widget.BiLineRow;
import qualalio.android.b89.widget.OnIBListener;

public class InvestDetailFragment extends BaseFragment implements ClickCallback,
		ResponseListener, OnIBListener {
	/**
	 * Taken from the class's hash code, like the CLASS_ID and ID values this class passes to
	 * YZContentScreen when it opens other screens.
	 */
	public static final int CLASS_ID = InvestDetailFragment.class
			.hashCode();
	private BiLineRow guaranteeRow;
	private LinearLayout holdLayout, statusLayout, limitLayout;
	// 计划图片、名称
	private ImageView situationImage;
	private TextView titleText;
	// 理财计划说明
	private LiCaiPlanDepictView depictView;
	private TextView summaryText;
	private BiLineRow introRow;
	private FrameLayout emptyFrame, detailFrame;
	public EditText amountInput;
	TextView tipText;
	private TextView submitText;
	TextView helpText, detailText,descriptionText;
	View topDivider, bottomDivider;
	public Button confirmButton, actionButton;
	// 明细
	private TextView redeemDateText, amountText, totalAmountLabel;
	private TextView joinTimeText, investAmountText, dueDateText;
	private TextView expectedProfitText, profitLabel;
	// 增加协议Texview 编辑框 还是按钮 在判断是显示还是隐藏
	private TextView agreementText;
	// 定义常量
	private final int pageSize = 10;
	/**
	 * Stays 1 in this class, so requestDetail always asks for the first page of 10; only the
	 * response's total is read.
	 */
	private int pageNumber = 1;
	private String orderNo;
	/**
	 * productType null means plan mode. "1", "0" and any other value select the three
	 * investment-detail layouts in onCreateView and showProductInfo.
	 */
	String productId,productName,productType, investId,investAmount;
	private String isCommon;// 活动类型: 2 加息, 03000/030001 随心约
	double rate;
	double annualRate;// 年利率
	double rewardRate;// 奖励利率
	String timeLimit;// 存期
	String redeemDate, releaseDate;// 赎回日期、投资日期
	private String transDataStr;
	private String dueDate;
	String expectedProfit;
	/**
	 * Set by showProductInfo with two decimals; invest parses it back as the upper bound for the
	 * entered amount.
	 */
	private String planAmount;
	/**
	 * Parsed from the account's available balance, or 0 when that is empty; invest compares
	 * against it only when redAmt is empty.
	 */
	double balance;// 账户余额
	// 随心约限投标识 5:5万 1:1万
	private String limitValue;
	private PullToRefreshScrollView scrollView;
	// 请求相关
	private RequestHelper requestHelper;
	private final String tag = "ProductInfoFragment";
	// 附加请求
	private String userInfoUrl, detailRequest, planRequest;
	private boolean showOrder;
	private PicLineRow repayGuaranteeRow, couponRow;
	/**
	 * When non-empty, the amount input is filled with its integer part and locked, the balance
	 * check in invest is skipped, and onResume asks for a product id first unless showOrder is
	 * set.
	 */
	private String redAmt;// 接收到的红包金额
	private String redPackageId;// 红包id
	private CustomTitle titleBar;
	/**
	 * Assigned only for isCommon "03000" or "030001"; while non-empty, invest enforces the
	 * per-person remaining amount.
	 */
	private String extraInvestAmount;// 随心约-用户剩余可投资金额

	/**
	 * With a null bundle no arguments are set, so onCreate leaves every argument field null and
	 * the fragment opens in plan mode.
	 */
	public static InvestDetailFragment newInstance(Bundle bundle) {
		InvestDetailFragment fragment = new InvestDetailFragment();
		if (bundle != null)
			fragment.setArguments(bundle);
		return fragment;
	}

	public InvestDetailFragment() {
	}

	/**
	 * Includes the user id only when logged in, otherwise an empty string. The response is parsed
	 * as AccountResponse and handled by onProductListLoaded. Called from onResume, pull-to-refresh
	 * and after an OrderResponse supplies a product id.
	 */
	void loadPlan(String productId) {
		planRequest = ApiRequests.getProductInfo(productId,
				AppSession.loggedIn ? String.valueOf(AppSession.getUserInfo(
						getActivity()).userId) : "");
		ensureRequestHelper();
		requestHelper.request(planRequest);
	}

	// 初始话页面
	private void setupRows() {
		// The coupon row starts at "0张". onResponse replaces that text only when the red package
		// total is above 0, so a zero count keeps this default.
		repayGuaranteeRow.setName("还款保障");
		repayGuaranteeRow.setDescDrawLeft(null);
		repayGuaranteeRow.setPicImage(R.drawable.row_icon_guarantee_normal);
		couponRow.setName("可用卡券");
		couponRow.setDescDrawLeft(null);
		couponRow.setPicImage(R.drawable.row_icon_coupon_normal);
		// Right-aligned, full-height params so the coupon count sits at the row's right edge.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.RIGHT;
		couponRow.setDescVisibility(View.VISIBLE);
		couponRow.setDescText("0张");
		couponRow.setDescTextColor(getResources().getColor(
				R.color.andriod_blue));
		couponRow.setDescLayoutParams(lp);
	}

	final void invest() {
		// Checks run in order and stop at the first failure: empty input, under 100, above
		// planAmount, balance (only without a red packet amount), then the per-person cap.
		// Example: input 150, planAmount 10000.00, balance 120, empty redAmt fails the balance
		// check and shows the recharge dialog.
		String oldAmount = amountInput.getText().toString();
		if (TextUtils.isEmpty(oldAmount)) {
			DialogUtil.showMessageDialog(getActivity(), "加入金额必须填写");
			return;
		}
		double investAmount = AppUtils.parseAmount(oldAmount);
		if (investAmount < 100) {
			DialogUtil.showMessageDialog(getActivity(), "100元起投!");
			return;
		} else if (investAmount > AppUtils.parseAmount(planAmount)) {
			DialogUtil
					.showMessageDialog(getActivity(), "超出计划金额范围,请重新输入!");
			return;
		} else {
			if (TextUtils.isEmpty(redAmt)) {
				if (investAmount > balance) {
					DialogUtil.showDialog(getActivity(), "提示",
							"账户余额不足,请去充值", "确定",
							new InsufficientBalanceRunnable(this, investAmount),
							"取消", new NoOpRunnable(this));
					return;
				}
			}
		}
		// Example: extraInvestAmount "3000" and input 5000 give amountSurplus 2000 > 0. A "5" or
		// "1" limitValue shows the matching message ending "3000元". Any other limitValue returns
		// with no message.
		if (!TextUtils.isEmpty(extraInvestAmount)) {
			// 随心约验证金额
			double amount1 = AppUtils.parseAmount(oldAmount);
			double surplus = AppUtils.parseAmount(extraInvestAmount);
			double amountSurplus = amount1 - surplus;
			// The cast truncates, so a remaining 2999.9 is shown as 2999.
			String tip = "您还可投资" + (int) surplus + "元!";
			if (amountSurplus > 0) {
				if ("5".equals(limitValue)) {
					DialogUtil.showMessageDialog(getActivity(), "每人限投5万,"
							+ tip);
				} else if ("1".equals(limitValue)) {
					DialogUtil.showMessageDialog(getActivity(), "每人限投1万,"
							+ tip);
				}
				return;
			}
		}
		// 去投资
		Bundle extras = new Bundle();
		extras.putString("fortuneProductId", productId);
		extras.putString("product_investName", productName);
		// 年利率 ， 加息
		extras.putDouble("product_rate", rate);
		extras.putDouble("product_annualRate", annualRate);
		extras.putDouble("product_rewadRate", rewardRate);
		extras.putString("product_timelimit", timeLimit);
		extras.putString("product_releaseDateStr", releaseDate);
		extras.putString("product_redempdatastr", redeemDate);
		extras.putString("product_investamount", oldAmount);
		extras.putString("redAmt", redAmt);
		extras.putString("redPackageId", redPackageId);
		YZContentScreen.launchWithExtras(getActivity(),
				InvestConfirmFragment.CLASS_ID, extras);
	}

	// 投资明细判断，修改显示
	private void setActionButton(String title, int resId) {
		// resId only acts as a flag: 0 disables the button and grays it, any other value enables
		// it with the main color. An empty title keeps the current text.
		actionButton.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(title)) {
			actionButton.setText(title);
		}
		if (resId == 0) {
			actionButton.setEnabled(false);
			actionButton.setBackgroundColor(getResources().getColor(
					R.color.disable_btn));
		} else {
			actionButton.setEnabled(true);
			actionButton.setBackgroundColor(getResources()
					.getColor(R.color.app_main_color));
		}
	}

	private void ensureRequestHelper() {
		// Built on first use and reused, with this fragment as the listener, so every response
		// comes back through parseResponse and onResponse.
		if (requestHelper == null) {
			requestHelper = new RequestHelper(getActivity());
			requestHelper.setResponseListener(this);
		}
	}

	// 网络请求 产品id
	private void requestUserInfo() {
		// Its OrderResponse supplies the product id, which then replaces productId and is passed
		// to loadPlan.
		userInfoUrl = ApiRequests.getThirtyDaysProducts();
		ensureRequestHelper();
		requestHelper.request(userInfoUrl);
	}

	// 网络请求 红包个数
	private void requestDetail() {
		// Sent only from showProductInfo when isCommon is "2"; only the response's total is used,
		// to update the coupon row.
		detailRequest = ApiRequests.getRedPackages(
				String.valueOf(AppSession.userInfo.userId),
				String.valueOf(pageSize), String.valueOf(pageNumber),
				RedPackageFragment.category);
		ensureRequestHelper();
		requestHelper.request(detailRequest);
	}

	@Override
	public Object parseResponse(String content, String requestUrl) {
		// Empty content or a URL matching none of the three stored requests yields null, which
		// onResponse ignores.
		BaseResponse response = null;
		if (!TextUtils.isEmpty(content)) {
			if (requestUrl.equals(planRequest)) {
				response = AccountResponse.parse(content);
			} else if (requestUrl.equals(userInfoUrl)) {
				response = OrderResponse.parse(content);
			} else if (requestUrl.equals(detailRequest)) {
				response = RedPackageListResponse.parse(content);
			}
		}
		return response;
	}

	// 理财计划说明 --老 计划
	public void showProductInfo(FortuneProduct vo) {
		// Builds the multi-line summary, whose lines depend on productType, and updates the detail
		// fields, images and input state.
		StringBuffer buff = new StringBuffer();
		planAmount = AppUtils.formatMoney(vo.planAmount, "0.00");
		String rateText = UriPathResolver.nullToEmpty(vo.earlyExitRate);
		// The early-exit rate is shown as a truncated whole percent. Example: "0.015" × 100 = 1.5,
		// which becomes "1%"; an empty rate gives "0%".
		rateText = (!TextUtils.isEmpty(rateText) ? String.valueOf((int) (AppUtils
				.parseAmount(rateText) * 100.0)) : "0") + "%";
		// Formatted without decimals for display; the two-decimal planAmount above is kept for
		// invest's comparison.
		String paString = AppUtils.formatMoney(vo.planAmount, "0");

		if (productType == null) {
			// 计划投资明细展示,老 计划
			String dueDateString = UriPathResolver.nullToEmpty(vo.redempDataStr);
			buff.append("加入金额:").append("\t").append("100元起投")
					.append("\n");
			buff.append("计划金额:").append("\t").append(paString)
					.append("元").append("\n");
			buff.append("到期日期:").append("\t").append(dueDateString)
					.append("\n");
			buff.append("提前退出费用:").append("\t").append("加入金额*")
					.append(rateText);
			agreementText.setVisibility(View.GONE);
		} else {
			// 理财投资明细展示
			String investAmount = AppUtils.formatMoney(this.investAmount);
			String expected = AppUtils.formatMoney(this.expectedProfit);
			String joinTime = UriPathResolver.nullToEmpty(transDataStr);
			String orderNO = UriPathResolver.nullToEmpty(orderNo);
			String dueDateString = UriPathResolver.nullToEmpty(dueDate);
			// In detail mode the argument dates replace the plan dates set by onProductListLoaded,
			// so redeemDateText below shows due_date, and invest would pass these dates.
			releaseDate = joinTime;
			redeemDate = dueDateString;
			joinTimeText.setText(joinTime);
			// 投资金额
			investAmountText.setText(investAmount);
			// 到期日期
			dueDateText.setText(dueDateString);
			// 预期收益 / 已获收益
			expectedProfitText.setText(expected);
			if (productType.equals("1")) {
				buff.append("加入金额:").append("\t").append(investAmount)
						.append("元").append("\n");
				buff.append("预期收益:").append("\t").append(expected)
						.append("\n");
				buff.append("加入时间:").append("\t").append(joinTime)
						.append("\n");
				buff.append("到期日期:").append("\t").append(dueDateString)
						.append("\n");
				buff.append("提前退出费用:").append("\t").append("加入金额*")
						.append(rateText);
			} else if (productType.equals("0")) {
				buff.append("加入金额:").append("\t").append(investAmount)
						.append("元").append("\n");
				buff.append("预期收益:").append("\t").append(expected)
						.append("\n");
				// The order number line appears only when there is no red packet amount and
				// show_order was false.
				if (TextUtils.isEmpty(redAmt) && !showOrder) {
					buff.append("订单号:").append("\t").append(orderNO)
							.append("\n");
				}
				buff.append("加入时间:").append("\t").append(joinTime)
						.append("\n");
				buff.append("到期日期:").append("\t").append(dueDateString)
						.append("\n");
				buff.append("提前退出费用:").append("\t").append("加入金额*")
						.append(rateText);
			} else {
				buff.append("加入金额:").append("\t").append(investAmount)
						.append("元").append("\n");
				buff.append("已获收益:").append("\t").append(expected)
						.append("\n");
				if (TextUtils.isEmpty(redAmt) && !showOrder) {
					buff.append("订单号:").append("\t").append(orderNO)
							.append("\n");
				}
				buff.append("加入时间:").append("\t").append(joinTime)
						.append("\n");
				buff.append("退出日期:").append("\t").append(dueDateString)
						.append("\n");
			}
			agreementText.setVisibility(View.VISIBLE);
		}
		expectedProfitText.setVisibility(View.VISIBLE);
		String text = buff.toString();
		summaryText.setText(text);
		String redeeDateString = UriPathResolver.nullToEmpty(redeemDate);
		redeemDateText.setText(redeeDateString);
		// An empty formatted surplus falls back to "0", so the text is never just "元".
		String amount = AppUtils.formatMoney(vo.surplus, "0");
		if (TextUtils.isEmpty(amount)) {
			amount = "0";
		}
		amountText.setText(String.format("%s元", amount));
		// 根据计划标识符,处理计划
		ImageView imageView = depictView.getSituationImageView();
		// In plan mode, a flowId other than the three checked values leaves the action button and
		// limit layout unchanged.
		if (productType == null) {
			// 老计划
			String resultString = vo.flowId;
			if ("13000001".equals(resultString)) {
				String title = vo.releaseDateStr + "开始";
				setActionButton(title, 0);
				limitLayout.setVisibility(View.GONE);
				totalAmountLabel.setText("计划总金额(元)");
				// 预发布
			} else if ("13000002".equals(resultString)) {
				setActionButton("立即购买", 1);
				limitLayout.setVisibility(View.VISIBLE);
				// 投标中
			} else if ("13000003".equals(resultString)) {
				setActionButton("满标", 0);
				limitLayout.setVisibility(View.GONE);
				// 满标-投资明细
			}
			imageView.setImageResource(R.drawable.licai_icon_investing);
		} else {
			if ("0".equals(productType)) {
				imageView.setImageResource(R.drawable.licai_icon_wanbiao);
				imageView.setVisibility(View.VISIBLE);
			} else if ("1".equals(productType)) {
				// 预期收益 -不显示图片
				imageView.setVisibility(View.INVISIBLE);
			} else {
				// 已到期
				imageView.setImageResource(R.drawable.licai_icon_expired);
				imageView.setVisibility(View.VISIBLE);
			}
		}
		totalAmountLabel.setVisibility(View.VISIBLE);
		// 加息活动
		if ("2".equals(isCommon)) {
			// 禁用编辑款
			amountInput.setEnabled(false);
			submitText.setEnabled(false);
			// 请求卡券个数
			requestDetail();
		} else {
			// This runs before onProductListLoaded checks redAmt, so a red packet amount still
			// ends with the input disabled.
			amountInput.setEnabled(true);
			submitText.setEnabled(true);
		}
	}

	/**
	 * The order matters: rates and dates are stored before showProductInfo reads redeemDate, and
	 * the redAmt and limit handling comes after it.
	 */
	public void onProductListLoaded(AccountInfo response) {
		// 下拉刷新完成
		scrollView.j();
		String availableBalance = UriPathResolver
				.nullToEmpty(response.availableBalance);
		if (!TextUtils.isEmpty(availableBalance)) {
			balance = AppUtils.parseAmount(availableBalance);
		} else {
			balance = 0;
		}
		FortuneProduct vo = response.fortuneProduct;
		if (productType != null) {
			// 理财投资明细展示,已有参数
			depictView.setInvestDetail(vo, productType, investAmount, expectedProfit);
		} else {
			// 填充理财计划数据,无参数
			depictView.setFortuneProductVo(vo);
		}
		productName = UriPathResolver.nullToEmpty(vo.investName);
		if (!TextUtils.isEmpty(productName)) {
			// 设置标题
			titleBar.setTitleText(productName);
		}
		// 年利率 / 奖励(加息利率) -- 计算 收益率
		this.annualRate = vo.annualRate;
		this.rewardRate = vo.rewardRate;
		// The combined rate comes from AmountCalculator; annualRate and rewardRate are also kept
		// separately for the confirm screen.
		double rate = AmountCalculator.calculateRate(vo.annualRate,
				vo.rewardRate);
		this.rate = rate;
		// 存期
		timeLimit = vo.timeLimit;
		// 赎回日期
		redeemDate = vo.redempDataStr;
		// 投资日期
		releaseDate = vo.releaseDateStr;
		// 理财投资明细展示
		showProductInfo(vo);
		String string = vo.flowId;
		// productType "0" or "2" is tested first. The flowId checks are reached only for other
		// types, and productType "1" with any other flowId changes nothing here.
		if ("0".equals(productType) || "2".equals(productType)) {
			// 显示 到期、预期收益
			if (!statusLayout.isShown()) {
				statusLayout.setVisibility(View.VISIBLE);
			}
		} else if ("13000003".equals(string)) {// 满标
			if (holdLayout.isShown()) {
				holdLayout.setVisibility(View.GONE);
			}
		} else if ("13000001".equals(string)) {// 预发布
			if (holdLayout.isShown()) {
				holdLayout.setVisibility(View.GONE);
			}
		} else if (productType == null) {
			if (!holdLayout.isShown() && AppSession.loggedIn) {
				holdLayout.setVisibility(View.VISIBLE);
			}
		}
		if (TextUtils.isEmpty(redAmt)) {
			// 选择自己输入
			String availableBalanceText = AppUtils
					.formatMoney(availableBalance);
			String hint = "账户余额:\t" + availableBalanceText + "元";
			amountInput.setHint(hint);// 输入提示框文字
			amountInput.setHintTextColor(getResources().getColor(
					R.color.black_light_1));
		} else {
			// 显示 红包金额
			String format = String.valueOf((int) Double.parseDouble(redAmt));
			amountInput.setText(format);
			amountInput.setEnabled(false);
		}
		// 随心约逻辑
		if ("03000".equals(isCommon) || "030001".equals(isCommon)) {
			// 剩余可投资金额与限投标识
			extraInvestAmount = UriPathResolver.nullToEmpty(vo.customerSurplus);
			limitValue = UriPathResolver.nullToEmpty(vo.activityLimit);
		}
	}

	@Override
	public void onRequestError(Exception e) {
	}

	@Override
	public void onResponse(Object obj, String requestUrl) {
		// A null from parseResponse, a response whose success is false, and any exception thrown
		// while handling are all dropped, apart from printing the stack trace.
		if (obj == null) {
			return;
		}
		try {
			if (obj instanceof AccountResponse) {
				AccountResponse response = (AccountResponse) obj;
				if (response.success) {
					onProductListLoaded(response.account);
				}
			} else if (obj instanceof OrderResponse) {
				OrderResponse response = (OrderResponse) obj;
				if (response.success) {
					String productId = UriPathResolver
							.nullToEmpty(response.fortuneProductId);
					// Without a product id the user cannot continue; the dialog's only button runs
					// ProductInfoFinishTask.
					if (!TextUtils.isEmpty(productId)) {
						this.productId = productId;
						loadPlan(productId);
					} else {
						DialogUtil.showDialog(getActivity(),
								"指尖计划-30天待发布,请稍后进行体验!", "确定",
								new ProductInfoFinishTask(this));
					}
				}
			} else if (obj instanceof RedPackageListResponse) {
				RedPackageListResponse couponCountResponse = (RedPackageListResponse) obj;
				if (couponCountResponse.success) {
					int count = couponCountResponse.total;
					if (count > 0) {
						couponRow.setDescText(count + "张");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 统一处理点击事件 实现 OnIBListener接口
	@Override
	public void onClick(View v) {
		// introRow opens contract type 4. couponRow acts only when isCommon is "2". Every other
		// view that reaches here opens the guarantee web page without sharing.
		Bundle bundle = new Bundle();
		if (v == introRow) {
			bundle.putInt("contract_type", 4);
			YZContentScreen.launchWithExtras(getActivity(),
					ContractContentFragment.classId, bundle);
		} else if (v == couponRow) {
			if ("2".equals(isCommon)) {
				// 加息
				RedPackageFragment.title = "选择卡券";
				YZContentScreen.launch(getActivity(), RedPackageFragment.ID);
			}
		} else {
			// 点击还款保障 -- 其他的不变
			bundle.putString(WebViewFragment.URL_KEY,
					"http://h5.finance.example/financing/plansafe.html");
			bundle.putString(WebViewFragment.TITLE_KEY, "还款保障");// 标题
			bundle.putBoolean(WebViewFragment.NOT_SHARE_KEY, true);
			YZContentScreen.launchWithExtras(getActivity(),
					WebViewFragment.CLASS_ID, bundle);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing keys leave the strings null and showOrder false; a null productType keeps the
		// fragment in plan mode.
		Bundle intent = getArguments();
		if (intent != null) {
			productId = intent.getString("fortuneProductId");
			productType = intent.getString("product_type");
			orderNo = intent.getString("order_no");
			transDataStr = intent.getString("trans_data_str");
			dueDate = intent.getString("due_date");
			investAmount = intent.getString("invest_amount");
			investId = intent.getString("invest_id");
			expectedProfit = intent.getString("exprofit");
			redAmt = intent.getString("redAmt");
			redPackageId = intent.getString("redPackageId");
			showOrder = intent.getBoolean("show_order");
			isCommon = intent.getString("isCommon");
			productName=intent.getString("investName");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_product_info, null);
		// 初始化UI
		scrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.fragment_product_info_scrollview);
		scrollView.setScrollingWhileRefreshingEnabled(false);
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Only pull-from-start is allowed and scrolling is blocked during refresh; the listener
		// reloads the plan.
		scrollView.setOnRefreshListener(new ProductInfoRefreshListener(this));
		// 计划图片、名称
		situationImage = (ImageView) view
				.findViewById(R.id.fragment_product_info_linch_image);
		titleText = (TextView) view
				.findViewById(R.id.fragment_product_info_linch_text);
		depictView = (LiCaiPlanDepictView) view
				.findViewById(R.id.fragment_product_info_content_depict_layout);
		summaryText = (TextView) view
				.findViewById(R.id.fragment_product_info_content_summary_text);
		introRow = (BiLineRow) view
				.findViewById(R.id.fragment_product_info_content_intro_row);
		guaranteeRow = (BiLineRow) view
				.findViewById(R.id.fragment_product_info_content_guarantee_row);
		// 非空编辑框及布局
		holdLayout = (LinearLayout) view
				.findViewById(R.id.fragment_product_info_layout_hold_amount);
		statusLayout = (LinearLayout) view
				.findViewById(R.id.fragment_product_info_content_status_layout);
		limitLayout = (LinearLayout) view
				.findViewById(R.id.fragment_product_info_limit_linearlayout);
		// 切换显示NO.1
		emptyFrame = (FrameLayout) view
				.findViewById(R.id.fragment_product_info_licai_empty_frame);
		detailFrame = (FrameLayout) view
				.findViewById(R.id.fragment_product_info_licai_detail_frame);
		// 加入
		amountInput = (EditText) view.findViewById(R.id.fragment_product_info_amount_input);
		tipText = (TextView) view.findViewById(R.id.fragment_product_info_content_happy_tip_text);
		submitText = (TextView) view.findViewById(R.id.fragment_product_info_content_redpack_submit_text);
		confirmButton = (Button)view.findViewById(R.id.fragment_product_info_hold_button);
		actionButton = (Button) view.findViewById(R.id.fragment_product_licai_detail_button);
		helpText = (TextView) view.findViewById(R.id.fragment_product_info_help_text);
		detailText = (TextView) view.findViewById(R.id.fragment_product_info_detail_text);
		descriptionText=(TextView)view.findViewById(R.id.fragment_product_info_content_description_text);
		topDivider = (View) view.findViewById(R.id.fragment_product_info_top_divider);
		bottomDivider = (View) view.findViewById(R.id.fragment_product_info_bottom_divider);
		redeemDateText = (TextView) view.findViewById(R.id.fragment_product_info_content_redeem_text);
		amountText = (TextView) view.findViewById(R.id.fragment_product_info_content_amount_text);
		totalAmountLabel = (TextView)view.findViewById(R.id.fragment_product_info_content_amount_label);
		expectedProfitText = (TextView)view.findViewById(R.id.fragment_product_info_licai_expected_profit_textview);
		profitLabel = (TextView) view.findViewById(R.id.fragment_product_info_expected_profit_textview);
		// detail_frame
		joinTimeText = (TextView) detailFrame.findViewById(R.id.fragment_product_info_licai_join_time_textview);
		investAmountText = (TextView) detailFrame.findViewById(R.id.fragment_product_info_licai_invest_amount_textview);
		dueDateText = (TextView) detailFrame.findViewById(R.id.fragment_product_info_licai_due_date_textview);
		repayGuaranteeRow = (PicLineRow) view.findViewById(R.id.fragment_product_info_repay_guarantee);
		couponRow = (PicLineRow) view.findViewById(R.id.fragment_product_info_coupon);
		// 委托
		repayGuaranteeRow.setOnPicListener(this);
		couponRow.setOnPicListener(this);
		setupRows();
		helpText.setOnClickListener(new TabClickListener(this));
		detailText.setOnClickListener(new TabClickListener(this));
		// 理财计划说明
		introRow.setName("计划简介");
		guaranteeRow.setName("计划保障");
		
		// 初始化
		if (productType != null) {
			// 切换显示NO.1
			if ("1".equals(productType)) {
				holdLayout.setVisibility(View.GONE);
				statusLayout.setVisibility(View.GONE);
				setActionButton("投标中", 1);
				profitLabel.setText("预期收益(元)");
			} else if ("0".equals(productType)) {
				holdLayout.setVisibility(View.GONE);
				statusLayout.setVisibility(View.VISIBLE);
				setActionButton("即将到期", 0);
				profitLabel.setText("预期收益(元)");
			} else {
				holdLayout.setVisibility(View.GONE);
				statusLayout.setVisibility(View.VISIBLE);
				setActionButton("已到期", 0);
				profitLabel.setText("已获收益(元)");
			}
			emptyFrame.setVisibility(View.GONE);
			detailFrame.setVisibility(View.VISIBLE);
			expectedProfitText.setTextSize(20);
		} else {
			emptyFrame.setVisibility(View.VISIBLE);
			detailFrame.setVisibility(View.GONE);
		}
		submitText.setOnClickListener(new FillBalanceClickListener(this));
		confirmButton.setOnClickListener(new SubmitClickListener(this));
		actionButton.setOnClickListener(new DetailClickListener(this));
		// 绑定监听器
		amountInput.addTextChangedListener(new EarningsTextWatcher(this));
		introRow.setOnIBListener(this);
		guaranteeRow.setOnIBListener(this);
		// Found after the other listeners but before any response arrives, so showProductInfo can
		// always toggle it.
		agreementText = (TextView)view.findViewById(R.id.fragment_product_info_licai_agreement_textview);
		// 协议
		String agreementStr = agreementText.getText().toString();
		SpannableString agreement = new SpannableString(agreementStr);
		AgreementSpan span = new AgreementSpan(this);
		// The span covers the whole agreement text; LinkMovementMethod is needed for the span to
		// receive taps.
		agreement.setSpan(span, 0, agreementStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementText.setText(agreement);
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
		// 加载文本内容
		String text = UriPathResolver.readText(UriPathResolver.openAsset(getActivity(),"program_description.txt"));
		descriptionText.setText(text);
		// 修改标题
		titleBar = ((YZContentScreen) getActivity()).getTitleBar();
		titleBar.setVisibility(View.GONE);
		situationImage.setOnClickListener(new CloseClickListener(this));
		titleText.setText(productName);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// umeng
		com.umeng.a.f.b(tag);
	}

	@Override
	public void onResume() {
		// Runs on every return to the screen, so the plan is reloaded and the amount input is
		// cleared each time.
		super.onResume();
		// umeng
		com.umeng.a.f.a(tag);
		// 浏览会隐藏
		if (AppSession.loggedIn) {
			holdLayout.setVisibility(View.GONE);
			statusLayout.setVisibility(View.VISIBLE);
		} else {
			holdLayout.setVisibility(View.GONE);
			statusLayout.setVisibility(View.VISIBLE);
		}
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Without a red packet amount, or with show_order set, the plan is loaded from productId.
		// Otherwise a product id is requested first, and its response triggers loadPlan.
		if (TextUtils.isEmpty(redAmt)) {
			loadPlan(productId);
		} else {
			if (showOrder) {
				loadPlan(productId);
			} else {
				requestUserInfo();
			}
		}
		/** 清空金额 */
		amountInput.setText("");
	}
}
