/*
 * Debug list of all loan records. onCreateView builds a pull-to-refresh list backed by dataList
 * and requests ApiRequests.allCredit(). A reply with that key is parsed into a LoanListResponse,
 * and onResponse rebuilds dataList as one text line per record and refreshes the adapter. Both the
 * error path and the response path call pullList.j() first.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.galravo.response.LoanListResponse;
import com.galravo.lzfinancial.galravo.response.LoanRecord;

import java.util.ArrayList;
import java.util.List;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.UriPathResolver;

/**
 * 调试用的借款动态表（"BiaogeTEST2"）：列出全部借款记录，下拉时由 PullRefreshListener 重新读取，
 * 并提示比上次多出的条数。
 */
public class TableTest2Fragment extends BaseFragment implements ResponseListener {

    public static final int CLASS_ID = TableTest2Fragment.class.hashCode();

    public static TableTest2Fragment newInstance() {
        return new TableTest2Fragment();
    }

    // 每行：借款时间、借款人、金额
    List dataList = new ArrayList();
    // 下拉重新读取前的行数
    int lastCount;
    RequestHelper requestLoader;
    private PullToRefreshListView pullList;
    private ArrayAdapter adapter;

    @Override
    public Object parseResponse(String body, String key) {
        // The key is compared with a new call to ApiRequests.allCredit(), so a match needs that
        // call to return the same key as the request made in onCreateView.
        if (!TextUtils.isEmpty(body) && key.equals(ApiRequests.allCredit()))
            return LoanListResponse.parse(body);
        return null;
    }

    @Override
    public void onRequestError(Exception e) {
        pullList.j();
    }

    @Override
    public void onResponse(Object result, String key) {
        // Called before any check, so it runs even when the reply is then ignored.
        pullList.j();
        if (!(result instanceof LoanListResponse) || getActivity() == null)
            return;
        LoanListResponse response = (LoanListResponse) result;
        if (!response.success || response.records == null)
            return;
        // The list is rebuilt in full on each good reply, not appended to; a failed or empty reply
        // keeps the old rows.
        dataList.clear();
        for (int i = 0; i < response.records.size(); i++) {
            LoanRecord record = (LoanRecord) response.records.get(i);
            // Each row is time, borrower and amount joined by four spaces, with "元" appended; e.g.
            // "T", "N" and "100" give "T    N    100元".
            dataList.add(UriPathResolver.nullToEmpty(record.loanTime) + "    "
                    + UriPathResolver.nullToEmpty(record.borrowerName) + "    "
                    + UriPathResolver.nullToEmpty(record.amount) + "元");
        }
        adapter.notifyDataSetChanged();
        // The toast needs a previous count and a longer list; e.g. lastCount 10 and 13 rows show
        // "新增3条借款记录", and a lastCount of 0 never shows it.
        if (lastCount > 0 && dataList.size() > lastCount) {
            DialogUtil.showToast(getActivity(), "新增" + (dataList.size() - lastCount) + "条借款记录");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_table_test2, null);
        pullList = (PullToRefreshListView) view.findViewById(R.id.table_test2_list);
        // The adapter wraps dataList itself, so clearing and refilling that list and then calling
        // notifyDataSetChanged updates the rows.
        adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, dataList);
        pullList.getRefreshableView().setAdapter(adapter);
        pullList.setOnRefreshListener(new PullRefreshListener(this));
        requestLoader = new RequestHelper(getActivity());
        requestLoader.setResponseListener(this);
        requestLoader.request(ApiRequests.allCredit());
        return view;
    }
}
