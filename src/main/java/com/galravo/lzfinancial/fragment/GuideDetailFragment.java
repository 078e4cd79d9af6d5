/*
 * Shows one guide page chosen by the integer type: a description text, for type 1 a set of loan
 * tables, and for type 11 a protocol text fetched from the server and filled from local asset
 * templates. newInstance sets type and the arguments, onCreate copies nine product fields from
 * those arguments into productInfo, and onCreateView builds the view and, for type 11 only, starts
 * the request. The reply comes back through parseResponse, which drops replies for any other URL,
 * and then onResponse. onResponse appends the filled texts to protocolContainer after the view has
 * already been returned.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.a.f;
import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.widget.DynamicExpandTable;
import com.galravo.lzfinancial.widget.DynamicTable;
import com.galravo.lzfinancial.galravo.response.MessageData;
import com.galravo.lzfinancial.galravo.response.MessageResult;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.UriPathResolver;

public class GuideDetailFragment extends BaseFragment implements ResponseListener {

	/**
	 * Passed to f.a in onResume and to f.b in onPause.
	 */
	private final String tag = "NewGuidesDetailFragment";
	/**
	 * Derived from the class hash so that callers such as GuideItemClickListener can name this
	 * screen to YZContentScreen.launchWithExtras.
	 */
	public static final int FRAGMENT_ID = GuideDetailFragment.class.hashCode();
	public int type;
	private LinearLayout protocolContainer;
	private final String  protocol1FileName = "project_protocol_1.txt";
	private final String  protocol2FileName = "project_protocol_2.txt";
	private final String  protocol3FileName = "project_protocol_3.txt";
	private String requestUrl;
	private RequestHelper protocolLoader;

	/**
	 * Holds nine product fields read from the arguments in onCreate, and stays null when no
	 * arguments were given. Slot 7 is overwritten with a display label in onResponse.
	 */
	private String[] productInfo;
	private final String registerLabel = "立即注册";
	private final String shareLabel = "立即分享";

	private final int titleTextSize = 14;
	private final int contentTextSize = 16;


	public GuideDetailFragment() {

	}

	/**
	 * type is kept only in the field, not in the arguments bundle, so only the instance returned
	 * here knows it. A fragment made through the no-argument constructor has type 0.
	 */
	public static GuideDetailFragment newInstance(int type, Bundle arg) {

		GuideDetailFragment fragment = new GuideDetailFragment();

		fragment.type = type;
		if(arg != null)
			fragment.setArguments(arg);
		return fragment;
	}


	/**
	 * Types not matched here, such as 11 or any negative value, return the empty string, so the
	 * description view is blank. Types 3, 9 and 10 use inline text instead of string resources.
	 */
	private String getDescription(int type) {
		String description = "";
		if(type == 0)
			description = getString(R.string.guides_cloans);
		else if(type == 1)
			description = getString(R.string.guides_pattern);
		else if(type == 2)
			description = getString(R.string.guides_register);
		else if(type == 4)
			description = getString(R.string.guides_anto_certi);
		else if(type == 5)
			description = getString(R.string.guides_loanmoneypattern);
		else if(type == 6)
			description = getString(R.string.guides_repaypattern);
		else if(type == 7)
			description = getString(R.string.guides_loadapply);
		else if(type == 9)
			description = "若您前一次借款已成功还款,当天即可继续申请.\n审核更快捷,放款更快.\n若您申请被拒,需间隔1个月后才能再次申请,给您带来不便,深表歉意.";
		else if(type == 8)
			description = getString(R.string.guides_loan_explain);
		else if(type == 3)
			description = "1、资料不完整或有错请借款者一定确保资料的完整、准确及真实。很多审核失败的情况是因为内容不完整，甚至是联系方式都有误，这样的情况一般都会引起很多沟通上的问题，导致不能通过。\n" +
					"2、不及时提供或更新资料。\n" +
					"3、资料不符合借款要求比如数码照片不够清晰，只提供了部分资料的照片而不是完整的，用图片编辑软件编辑过，或提供的是复印件而不是原图等。\n" +
					"4、资产收入情况不能证明还款能力，或负债高等。如果您的收入是2000元，但每月要还款3000元，你的还款能力很弱。\n" +
					"5、被其他用户举报有不良行为，比如隐瞒其他平台或小贷公司的借款，借款目的与实际不一致等。";
		else if(type == 10)
			description = "\t\t综合评分是系统根据您所提供的信息和资料进行的综合评定，一般包括您的个人信息，工作情况，收入情况，信用情况等，建议可以多提供一些您本人的有效材料，资料越多，对审核越有利。";
		return description;
	}

	/**
	 * Creates the loader at most once and registers this fragment, so its parseResponse and
	 * onResponse receive the results.
	 */
	private void initLoader() {
		if(protocolLoader == null) {
			protocolLoader = new RequestHelper(getActivity());
			protocolLoader.setResponseListener(this);
		}
	}

	/**
	 * The URL is kept in requestUrl so that parseResponse can drop any response for a different URL. The
	 * loader is created once and reused.
	 */
	private void loadProtocol() {
		requestUrl = ApiRequests.getAccountInfo(String.valueOf(AppSession.userInfo.userId));
		initLoader();
		protocolLoader.request(requestUrl);
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		if(null != bundle)
		{
			// Bundle.getString gives null for a missing key, so any absent field becomes a null
			// slot that is passed on to the format call later.
			productInfo = new String[9];
			productInfo[0] = bundle.getString("product_investName");
			productInfo[1] = bundle.getString("product_annualRate");
			productInfo[2] = bundle.getString("product_rewadRate");
			productInfo[3] = bundle.getString("product_timelimit");
			productInfo[4] = bundle.getString("product_releaseDateStr");
			productInfo[5] = bundle.getString("product_redempdatastr");
			productInfo[6] = bundle.getString("product_investamount");
			productInfo[7] = bundle.getString("product_type");
			productInfo[8] = bundle.getString("product_exprofit");
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View childView = inflater.inflate(R.layout.new_guides_details_fragment, null);
		protocolContainer = (LinearLayout) childView.findViewById(R.id.lg_protocol_container);

		String description = getDescription(type);
		TextView tvDescription = (TextView) childView.findViewById(R.id.new_tv_guides_description);

		tvDescription.setText(description);

		// Type 1 appends, in this order, the period table, a tip line, a header row and three
		// amount-range rows. The header uses contentTextSize and the three rows use titleTextSize.
		if(type == 1) {
			DynamicTable loanPeriodTable = new DynamicTable(getActivity());
			String[] titles = {"借款期限(天)", "7/14/21/28天", "60/90天"};
			String[] values = {"还款方式", "到期一次还本付息", "30天等额本息还款"};

			loanPeriodTable.setTextSize(titleTextSize);
			loanPeriodTable.setCenter(true);
			loanPeriodTable.setData(titles, values, new int[]{0,0,0,0});

			TextView tip = new TextView(getActivity());
			tip.setText(getString(R.string.guides_pattern_tip_11));
			tip.setTextSize(titleTextSize); //字号
			tip.setTextColor(getResources().getColor(android.R.color.black));

			DynamicExpandTable rangeTable = new DynamicExpandTable(getActivity());
			rangeTable.setTextSize(contentTextSize);
			rangeTable.setRow("借款金额(元)","需要提交资料", android.R.color.white, android.R.color.black, true);


			DynamicExpandTable rowTable1 = new DynamicExpandTable(getActivity());
			rowTable1.setTextSize(titleTextSize);
			rowTable1.setRow("1000~3000", "银行卡*、基本信息*、身份证*、手机详单*", android.R.color.white, android.R.color.black, false);

			DynamicExpandTable rowTable2 = new DynamicExpandTable(getActivity());
			rowTable2.setTextSize(titleTextSize);
			rowTable2.setRow("3100~6000", "银行卡*、基本信息*、身份证*、手机详单*、信用报告", android.R.color.white, android.R.color.black, false);

			DynamicExpandTable rowTable3 = new DynamicExpandTable(getActivity());
			rowTable3.setTextSize(titleTextSize);
			rowTable3.setRow("6100~10000", "银行卡*、基本信息*、身份证*、手机详单*、信用报告、工作证明、收入证明", android.R.color.white, android.R.color.black, false);



			protocolContainer.addView(loanPeriodTable);
			protocolContainer.addView(tip);
			protocolContainer.addView(rangeTable);
			protocolContainer.addView(rowTable1);
			protocolContainer.addView(rowTable2);
			protocolContainer.addView(rowTable3);
		}
		else if(type == 11)
		{
			// The view is returned before the protocol arrives. Its text is appended to
			// protocolContainer in onResponse.
			loadProtocol();
		}

		return childView;
	}

	@Override
	public Object parseResponse(String response, String url) {
		// An empty body, or a reply for a URL other than the latest requestUrl, yields null, which
		// onResponse ignores through its instanceof check.
		if (TextUtils.isEmpty(response) || !url.equals(requestUrl)) {
			return null;
		}
		return MessageResult.parse(response);
	}

	@Override
	public void onRequestError(Exception e) {

	}

	@Override
	public void onResponse(Object obj, String s) {
		try {
			if (obj != null && obj instanceof MessageResult) {
				MessageResult result = (MessageResult) obj;
				if (result.success) {
					// The user fields come from MessageResult.data, and the id number is passed
					// through AppUtils.maskText before it is shown.
					MessageData data = MessageResult.data;
					if (data.user != null) {
						String[] newValues = {data.user.name, data.user.idNumber};
						newValues[1] = AppUtils.maskText(newValues[1]);
						// The first asset is a format template filled with twelve values: name,
						// masked id number, product slots 0 to 4, the remind label, then slots 5
						// to 8.
						String text = UriPathResolver.readText(UriPathResolver.openAsset(getActivity(), protocol1FileName));

						// Without product arguments the template text is skipped, and only the
						// second asset text is shown.
						if(productInfo != null)
						{
							String remindType = "";
							// Product type "2" selects the first pair of labels, and any other
							// value, null included, selects the second. Slot 7 is overwritten with
							// a label, so a second response on the same instance no longer sees
							// "2" and takes the else branch.
							if("2".equals(productInfo[7])) {
								remindType = "退出";
								productInfo[7] = "已获";
							}
							else {
								remindType = "到期";
								productInfo[7] = "预期";
							}
							text = String.format(text, newValues[0], newValues[1], productInfo[0], productInfo[1], productInfo[2], productInfo[3],
									productInfo[4], remindType, productInfo[5], productInfo[6], productInfo[7], productInfo[8]);

							TextView projectText = new TextView(getActivity());
							projectText.setText(text);
							projectText.setTextSize(contentTextSize);
							projectText.setTextColor(getResources().getColor(android.R.color.black));


							protocolContainer.addView(projectText);
						}

						// Appended after the project text, or shown alone when productInfo is
						// null.
						TextView text2 = new TextView(getActivity());
						text2.setText(UriPathResolver.readText(UriPathResolver.openAsset(getActivity(), protocol2FileName)));
						text2.setTextSize(contentTextSize);
						text2.setTextColor(getResources().getColor(android.R.color.black));
						protocolContainer.addView(text2);

					}
				}
			}
		} catch (Exception e) {
			// Any failure, such as a missing asset or a format mismatch, is only logged. Views
			// added before the failure stay in the container.
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		f.a(tag);
	}

	@Override
	public void onPause() {
		super.onPause();
		f.b(tag);
	}
}
