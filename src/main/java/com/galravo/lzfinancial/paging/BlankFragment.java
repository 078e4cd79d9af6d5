/*
 * Fragment that shows a pull-to-refresh product list filled by paged server requests. onCreateView
 * wires the list, the adapter and the click and refresh listeners, creates the RequestHelper and
 * loads page 1; the listeners work through loadPage and resetPaging on this fragment's fields.
 * Each reply passes through parseResponse, which parses only the body of the latest list request,
 * and then through onResponse, which replaces or appends productList depending on loadingMore and
 * then refreshes the adapter.
 */
package com.galravo.lzfinancial.paging;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.galravo.response.ProductListResponse;
import com.galravo.lzfinancial.session.AppSession;

import java.util.ArrayList;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;

/**
 * 理财产品列表，每页 10 个：下拉从第一页重新读取，上拉读取下一页（PagingRefreshListener）。
 * 点击产品打开投资详情（ProductItemClickListener）。
 */
public class BlankFragment extends BaseFragment implements ResponseListener {

	/**
	 * Derived from the class hash code, so every instance in a process shares the same id.
	 */
	public static final int ID = BlankFragment.class.hashCode();

	public static BlankFragment newInstance(Bundle bundle) {
		BlankFragment fragment = new BlankFragment();
		if (bundle != null)
			fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 读取第 pageNo 页（从 1 开始）。登录时带上用户 id，以便服务器判断能否参加体验标。
	 */
	static void loadPage(BlankFragment f, int pageNo, int pageSize) {
		// Logged-out users send an empty customer id; when logged in, userId is read through
		// getUserInfo.
		String customerId = AppSession.loggedIn ? String.valueOf(AppSession.getUserInfo(f.getActivity()).userId) : "";
		// The request string is kept in listRequest so parseResponse can match the reply; each
		// call overwrites it, so only the most recent page request is parsed.
		f.listRequest = ApiRequests.listProducts(String.valueOf(pageNo), String.valueOf(pageSize), customerId, "001");
		// requestHelper is created in onCreateView, so this must not run before that.
		f.requestHelper.request(f.listRequest);
	}

	private final String tag = "BlankFragment";
	// 当前页码（从 1 开始）和服务器返回的产品总数
	int pageIndex = 1;
	/**
	 * Total product count from the last successful response, updated on every success, whether
	 * refreshing or appending.
	 */
	int totalCount;
	// 为 true 时读到的一页追加到列表后面，否则替换列表
	boolean loadingMore;
	/**
	 * Raw list of the loaded products; onResponse is the only place that changes it, and it
	 * notifies the adapter afterwards.
	 */
	ArrayList productList = new ArrayList();
	PullToRefreshListView pullRefreshList;
	ProductListAdapter adapter;
	// 传给投资详情的红包金额（参数 redAmt）和服务器的活动标识（isActivity）
	String redAmount;
	/**
	 * Overwritten on each successful response.
	 */
	String activityFlag;

	private RequestHelper requestHelper;
	private String listRequest;

	/**
	 * Puts the fragment back into first-page, replace mode; onCreateView calls it before the first
	 * load.
	 */
	void resetPaging() {
		pageIndex = 1;
		loadingMore = false;
	}

	@Override
	public Object parseResponse(String body, String requestUrl) {
		// Bodies that are empty or that come from another request give null, which onResponse
		// ignores.
		if (!TextUtils.isEmpty(body) && requestUrl.equals(listRequest))
			return ProductListResponse.parse(body);
		return null;
	}

	@Override
	public void onRequestError(Exception e) {
		pullRefreshList.j();
		AppUtils.showRequestError(getActivity());
	}

	@Override
	public void onResponse(Object result, String requestUrl) {
		pullRefreshList.j();
		// A null or foreign result returns here before loadingMore is reset.
		if (!(result instanceof ProductListResponse))
			return;
		ProductListResponse response = (ProductListResponse) result;
		// A successful response with a null product list is handled like a failure.
		if (response.success && response.products != null) {
			totalCount = response.count;
			activityFlag = response.activityFlag;
			// Example: with 10 products shown and 10 arriving, a refresh leaves 10 and a load-more
			// leaves 20.
			if (!loadingMore) {
				productList.clear();
			}
			productList.addAll(response.products);
			adapter.notifyDataSetChanged();
		} else if (loadingMore) {
			// 这一页没读到，下次上拉仍读这一页
			pageIndex--;
		}
		// Reset after every parsed response, success or failure, so the next load replaces the
		// list unless loadingMore is set again.
		loadingMore = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// redAmount stays null when there are no arguments or no "redAmt" key.
			redAmount = getArguments().getString("redAmt");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_blank, null);
		pullRefreshList = (PullToRefreshListView) view.findViewById(R.id.blank_product_list);
		// BOTH enables pull-down refresh as well as pull-up loading.
		pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		pullRefreshList.setOnRefreshListener(new PagingRefreshListener(this));
		ListView listView = pullRefreshList.getRefreshableView();
		adapter = new ProductListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ProductItemClickListener(this));

		// Created before loadPage below, which depends on it; this fragment receives both the
		// parse and the response callbacks.
		requestHelper = new RequestHelper(getActivity());
		requestHelper.setResponseListener(this);
		resetPaging();
		// First page, 10 products per page.
		loadPage(this, pageIndex, 10);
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
