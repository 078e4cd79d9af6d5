/*
 * Shows the user's coupons in two tabs with pull-to-refresh paging, plus an optional field for
 * redeeming a code. One lazily created RequestHelper sends three kinds of request: a paged list, a
 * code-status check and a code redemption. Each request string is kept in a field, and
 * parseResponse compares the callback's tag with these fields to choose a parser. onResponse then
 * refreshes the list, shows or hides the code field, or reacts to the redemption. The paging state
 * and the items list are shared with the package-level adapter and listener classes, which read
 * and change them directly.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.paging.BlankFragment;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.view.YZContentScreen;
import com.galravo.lzfinancial.widget.FortuneListAdapter;
import com.galravo.lzfinancial.galravo.response.BaseResponse;
import com.galravo.lzfinancial.galravo.response.CodeStatusResponse;
import com.galravo.lzfinancial.galravo.response.CodeUseResponse;
import com.galravo.lzfinancial.galravo.response.RedPackageItem;
import com.galravo.lzfinancial.galravo.response.RedPackageListResponse;

import java.util.ArrayList;

import qualalio.android.b89.net.ResponseListener;

public class RedPackageFragment extends BaseFragment implements View.OnClickListener,
ResponseListener{
	/**
	 * Derived from the class's hash code, so it is fixed within one run but need not match across
	 * runs.
	 */
	public static final int ID = RedPackageFragment.class.hashCode();
	/**
	 * Static, so it can be set before this fragment is created; the value "选择卡券" makes
	 * onCreateView hide the category tabs and layout_200.
	 */
	public static String title = "我的卡券";
	private final String tag = "RedPackageFragment";
	/**
	 * Static and read by CouponAdapter and CouponItemClickListener; it outlives the instance,
	 * which is why onDestroy sets it back to "001".
	 */
	public static String category = "001";// 当前选中的卡券分类

	private TextView tabOneText, tabTwoText;
	private View tabOneIndicator, tabTwoIndicator;
	PullToRefreshListView pullRefreshList;
	private ListView listView;
	private CouponAdapter adapter;
	/**
	 * Changed in place here, because the adapter reads this same list object.
	 */
	ArrayList<RedPackageItem> items = new ArrayList<RedPackageItem>();
	private final int pageSize = 10;
	/**
	 * pageIndex counts pages from 1. totalCount comes from the last successful list response and
	 * is compared with items.size() to decide whether more pages exist.
	 */
	int pageIndex = 1,  totalCount;
	/**
	 * Set from each successful list response; the value "0" makes taps on type-2 coupons open the
	 * recharge prompt.
	 */
	String couponStatus;
	EditText codeInput;
	// 为 true 时加载下一页并追加到列表
	boolean refreshing;
	private qualalio.android.b89.net.RequestHelper requester;
	/**
	 * Each field holds the last request string of its kind, which also serves as the tag that
	 * routes the reply in parseResponse.
	 */
	private String listRequest, statusRequest, useRequest;
	private LinearLayout codeLayout;
	private Button submitButton;
	/**
	 * Status code that both enables the code field and marks a redemption as accepted.
	 */
	private final String passCode = "004";
	/**
	 * Constant sent along with the status and redemption requests.
	 */
	private final String signKey = "yz2017";
	public static RedPackageFragment newInstance() {
		RedPackageFragment f = new RedPackageFragment();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View viewRedBag = inflater.inflate(R.layout.red_package, null);
		LinearLayout category = (LinearLayout) viewRedBag
				.findViewById(R.id.rb_category);
		LinearLayout layout200 = (LinearLayout) viewRedBag
				.findViewById(R.id.layout_200);
		// Compared by content, since title is a static string that another screen may replace.
		if (title.equals("选择卡券")) {
			category.setVisibility(View.GONE);
			layout200.setVisibility(View.GONE);
		} else {
			category.setVisibility(View.VISIBLE);
			layout200.setVisibility(View.VISIBLE);
		}

		tabOneText = (TextView) viewRedBag.findViewById(R.id.tv_tab_1);
		tabOneText.setOnClickListener(this);
		tabTwoText = (TextView) viewRedBag.findViewById(R.id.tv_tab_2);
		tabTwoText.setOnClickListener(this);
		tabOneIndicator = viewRedBag.findViewById(R.id.vw_tb_indicator_1);
		tabTwoIndicator = viewRedBag.findViewById(R.id.vw_tb_indicator_2);

		pullRefreshList = (PullToRefreshListView) viewRedBag
				.findViewById(R.id.rb_pull_to_refresh_list);
		// Mode.BOTH enables both pull directions, so both callbacks of CouponRefreshListener can
		// fire. The adapter is created here but attached only when the first non-empty list
		// response arrives.
		pullRefreshList.setOnRefreshListener(new CouponRefreshListener(this));
		adapter = new CouponAdapter(this);
		listView = pullRefreshList.getRefreshableView();
		listView.setOnItemClickListener(new CouponItemClickListener(this));
		pullRefreshList.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		
		this.codeLayout = (LinearLayout)viewRedBag.findViewById(R.id.rb_code_container);
		this.codeInput = (EditText)viewRedBag.findViewById(R.id.rb_code);
		this.submitButton = (Button)viewRedBag.findViewById(R.id.rb_code_submit);
		this.submitButton.setOnClickListener(new CouponSubmitListener(this));

		return viewRedBag;
	}

	/**
	 * Codes are checked locally first: an empty input, or anything over ten characters such as an
	 * 11-character code, only shows a message and sends nothing.
	 */
	void redeemCode(String code){
		if(TextUtils.isEmpty(code)){
			DialogUtil.showMessageDialog(getActivity(),  "请输入加息码!");
		}
		else if(code.length() > 10){
			DialogUtil.showMessageDialog(getActivity(),  "加息码必须10位以内!");
		}
		else{
			// The request string is kept in useRequest so that parseResponse can recognise its
			// reply.
			useRequest = ApiRequests.activateRedPackage(AppSession.userInfo.userId, signKey, code);
			this.ensureRequester();
			requester.request(useRequest);
		}
	}

	void confirmJoinExperience(String strRed, String packageId) {
		DialogUtil.showDialog(getActivity(), "提示", "用此红包加入\"红包体验\"?", "是", new JoinExperienceRunnable(this,  strRed, packageId), "否", new DismissRunnable(this));
	}

	/**
	 * Every request method calls this first. The single helper is created on first use with this
	 * fragment as its listener, so all replies come back through parseResponse and onResponse.
	 */
	private void ensureRequester(){
		if(requester == null){
			requester = new qualalio.android.b89.net.RequestHelper(getActivity());
			requester.setResponseListener(this);
		}
	}
	
	final void showRechargeDialog(){
		DialogUtil.showDialog(getActivity(), "提示", "首次使用需充值!", "确定", 
				new RechargeRunnable(this),
				"取消", 
				new CancelRunnable2(this));
	}

	/**
	 * Requests page pageIndex, with a page size of 10, for the current category; for example,
	 * pageIndex 3 asks for the third page of ten. Whether the result replaces or extends items is
	 * decided later by the refreshing flag.
	 */
	final void  loadList(){
		this.listRequest = ApiRequests.getRedPackages(
				String.valueOf(AppSession.userInfo.userId), 
				String.valueOf(pageSize), 
				String.valueOf(pageIndex), 
				category);
		this.ensureRequester();
		requester.request(listRequest);
	}
	
	private void loadStatus(){
		this.statusRequest = ApiRequests.activateRedPackageCode(AppSession.userInfo.userId, signKey);
		this.ensureRequester();
		requester.request(statusRequest);
	}

	/**
	 * The parser is chosen by matching requestTag against the stored request strings. An empty
	 * reply, or a tag that matches none of them, yields null, which onResponse ignores.
	 */
	@Override
	public Object parseResponse(String rawResult, String requestTag) {
		BaseResponse result = null;
		if(!TextUtils.isEmpty(rawResult)){
			if(requestTag.equals(this.listRequest)){
				result = RedPackageListResponse.parse(rawResult);
			}
			else if(requestTag.equals(this.statusRequest)){
				result = CodeStatusResponse.parse(rawResult);
			}
			else if(requestTag.equals(this.useRequest)){
				result = CodeUseResponse.parse(rawResult);
			}
		}

		return result;
	}
	
	/**
	 * Returns paging to the first page and clears refreshing, so the next list response replaces
	 * items instead of appending to them.
	 */
	final void resetPaging(){
		this.totalCount = 0;
		this.refreshing = false;
		this.pageIndex = 1;
	}

	@Override
	public void onResponse(Object result, String requestTag) {
		if(result != null){
			try{
				if(result instanceof RedPackageListResponse){
					RedPackageListResponse listRspnse = (RedPackageListResponse)result;
					if(listRspnse.success){
						// A successful list response updates the total and the coupon status even
						// when its list is null; only a non-null list touches items.
						totalCount = listRspnse.total;
						this.couponStatus = listRspnse.status;
						ArrayList<RedPackageItem> fetched = listRspnse.list;
						if(fetched != null){
							// Without refreshing, the new page replaces the old rows; with it, as
							// set by a load-more pull, the rows are appended.
							if(!this.refreshing){
								items.clear();
							}
							items.addAll(fetched);
							// An empty result swaps in a message adapter in place of the coupon
							// adapter, so a later fresh load has to reattach the coupon adapter
							// below.
							if(items.size()== 0){
								FortuneListAdapter emptyAdapter = new FortuneListAdapter(this.getActivity());
								emptyAdapter.setMessage("您没有可用的卡券哦");
								emptyAdapter.setMode(0);
								listView.setAdapter(emptyAdapter);
							}
							else{
								if(!this.refreshing){
									listView.setAdapter(adapter);
								}
								adapter.notifyDataSetChanged();
							}
						}
					}
					else{
						// A failed list response only shows the server's message as a toast and
						// leaves items unchanged.
						DialogUtil.showToast(getActivity(), listRspnse.message);
					}

					if(pullRefreshList.i()){
						pullRefreshList.j();
					}
				}
				else if(result instanceof CodeStatusResponse){
					CodeStatusResponse statusRsponse = (CodeStatusResponse)result;
					// The code field is shown only when the status code equals passCode. An empty
					// or different code hides it, and a failed response leaves it as it was.
					if(statusRsponse.success){
						String statusCode = statusRsponse.code;
						if(!TextUtils.isEmpty(statusCode)){
							if(passCode.equals(statusCode)){
								this.codeLayout.setVisibility(View.VISIBLE);
							}
							else{
								this.codeLayout.setVisibility(View.GONE);
							}
						}
						else{
							this.codeLayout.setVisibility(View.GONE);
						}
					}
				}
				else if(result instanceof CodeUseResponse){
					CodeUseResponse useResponse = (CodeUseResponse)result;
					// Redemption outcome: passCode opens the blank screen, and any other non-empty
					// code or a failed response shows the error message. A successful reply with
					// an empty code shows nothing.
					if(useResponse.success){
						String statusCode = useResponse.code;
						if(!TextUtils.isEmpty(statusCode)){
							if(passCode.equals(statusCode)){
								YZContentScreen.launch(getActivity(), BlankFragment.ID);
							}
							else{
								DialogUtil.showMessageDialog(getActivity(), "加息码错误!");
							}
						}
					}
					else{
						DialogUtil.showMessageDialog(getActivity(), "加息码错误!");
					}
				}
			}
			catch(Exception t){
				// Any exception while applying a response is printed and otherwise dropped.
				t.printStackTrace();
			}
		}
	}

	@Override
	public void onRequestError(Exception t) {
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// category is static, so it is reset here to make the next instance start on the first
		// tab.
		RedPackageFragment.category = "001";
	}

	@Override
	public void onClick(View v) {
		// Both tabs follow the same steps: set category, swap the text colours and indicators,
		// reset paging, empty items and detach the adapter, then request page one of the new
		// category.
		switch (v.getId()) {
		case R.id.tv_tab_1:
			category = "001";
			tabOneText.setTextColor(getResources().getColor(R.color.font_size));
			tabTwoText
					.setTextColor(getResources().getColor(R.color.unfont_size));
			tabOneIndicator.setVisibility(View.VISIBLE);
			tabTwoIndicator.setVisibility(View.INVISIBLE);
			resetPaging();
			items.clear();
			listView.setAdapter(null);
			adapter.notifyDataSetChanged();
			this.loadList();
			break;
		case R.id.tv_tab_2:
			category = "002";
			tabOneText
					.setTextColor(getResources().getColor(R.color.unfont_size));
			tabTwoText.setTextColor(getResources().getColor(R.color.font_size));
			tabTwoIndicator.setVisibility(View.VISIBLE);
			tabOneIndicator.setVisibility(View.INVISIBLE);
			resetPaging();
			items.clear();
			listView.setAdapter(null);
			adapter.notifyDataSetChanged();
			this.loadList();
			break;
		}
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
		// The list and the code status are both requested on every resume, not only when the
		// screen is first shown.
		this.loadList();
		this.loadStatus();
	}

}
