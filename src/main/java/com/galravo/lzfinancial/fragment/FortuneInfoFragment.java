/*
 * Lists a user's investments of one type in a pull-to-refresh list, ten per page, under a tab row
 * that marks the current type. onCreate reads the type from the FORTUNE_TYPE argument, and
 * onCreateView wires the tabs, the list, the gift banner and their listeners. onResume then
 * requests the current page. parseResponse turns a body into a BalanceResult only when its tag
 * matches the last request, and onResponse merges the items into products and chooses the list
 * adapter. The listener classes in this package read and change products, pageIndex, loadingMore,
 * totalCount and fortuneType directly.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.widget.FortuneListAdapter;
import com.galravo.lzfinancial.galravo.response.BalanceResult;

import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.UriPathResolver;

public class FortuneInfoFragment extends BaseFragment implements ResponseListener {
    public static final int classId = FortuneInfoFragment.class.hashCode();
    private final String pageName = "FortuneInfoFragment";
    public static String title = "理财日历";
    private View indicatorTwo;
    private View indicatorOne;
    TextView tabTwo;
    TextView tabOne;
    private TextView tabThree;
    private View indicatorThree;
    ListView listView;
    PullToRefreshListView refreshList;
    FortuneAdapter adapter;
    private String requestTag;
    private qualalio.android.b89.net.RequestHelper requestHelper;
    FrameLayout giftBanner;
    private TextView totalText;
    /**
     * Holds the total from the last successful response; FortuneRefreshListener compares it with
     * products.size() to decide whether another page exists.
     */
    int totalCount;
    /**
     * Accumulates items across pages: a response while loadingMore is false replaces the contents,
     * and one while it is true appends. FortuneItemClickListener casts its elements to InvestItem.
     */
    ArrayList products = new ArrayList();
    private final int pageSize = 10;
    /**
     * One-based page number. resetPaging puts it back to 1, and the load-more path increments it
     * before requesting.
     */
    int pageIndex = 1;
    /**
     * Tells onResponse whether to append (true) or replace (false). The load-more path sets it,
     * and resetPaging clears it.
     */
    boolean loadingMore;
    /**
     * String type code. "1" and "0" each select their own tab, and any other value selects the
     * third. parseResponse runs it through Integer.parseInt, so it has to be numeric.
     */
    String fortuneType;
    private int unselectedColor;
    private final int maxWidth = 640;
    /**
     * Rebuilt whenever the merged list is empty and then set on the list in place of adapter.
     */
    private FortuneListAdapter emptyAdapter;

    /**
     * Colors exactly one tab blue and shows only that tab's indicator. "1" selects tabOne, "0"
     * selects tabTwo, and anything else selects tabThree. The type must be non-null, and
     * unselectedColor must already be read, which onCreateView does first.
     */
    void selectTab(final String fortuneType) {
        if (fortuneType.equals("1")) {
            tabOne.setTextColor(getResources().getColor(R.color.blue));
            indicatorOne.setVisibility(View.VISIBLE);
            indicatorTwo.setVisibility(View.INVISIBLE);
            indicatorThree.setVisibility(View.INVISIBLE);
            tabTwo.setTextColor(unselectedColor);
            tabThree.setTextColor(unselectedColor);
        } else if (fortuneType.equals("0")) {
            tabOne.setTextColor(unselectedColor);
            tabTwo.setTextColor(getResources().getColor(R.color.blue));
            indicatorOne.setVisibility(View.INVISIBLE);
            indicatorTwo.setVisibility(View.VISIBLE);
            indicatorThree.setVisibility(View.INVISIBLE);
            tabThree.setTextColor(unselectedColor);
        } else {
            tabOne.setTextColor(unselectedColor);
            tabTwo.setTextColor(unselectedColor);
            tabThree.setTextColor(getResources().getColor(R.color.blue));
            indicatorOne.setVisibility(View.INVISIBLE);
            indicatorTwo.setVisibility(View.INVISIBLE);
            indicatorThree.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Arguments are set only when given. Without them, fortuneType stays null until onCreateView
     * defaults it.
     */
    public static FortuneInfoFragment newInstance(Bundle args) {
        FortuneInfoFragment newFragment = new FortuneInfoFragment();
        if (args != null) {
            newFragment.setArguments(args);
        }
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fortune_info, null);
        tabOne = (TextView) v.findViewById(R.id.tabOne);
        tabTwo = (TextView) v.findViewById(R.id.tabTwo);
        tabThree = (TextView) v.findViewById(R.id.tabThree);
        indicatorOne = v.findViewById(R.id.indicatorOne);
        indicatorTwo = v.findViewById(R.id.indicatorTwo);
        indicatorThree = v.findViewById(R.id.indicatorThree);
        // Read here because selectTab, called further down, uses it.
        unselectedColor = getResources().getColor(R.color.hintText);
        tabOne.setOnClickListener(new FortuneTabClickListener(this));
        tabTwo.setOnClickListener(new FortuneTabClickListener(this));
        tabThree.setOnClickListener(new FortuneTabClickListener(this));
        giftBanner = (FrameLayout) v.findViewById(R.id.giftBanner);
        totalText = (TextView) v.findViewById(R.id.totalText);
        refreshList = (PullToRefreshListView) v.findViewById(R.id.listView);
        refreshList.setOnRefreshListener(new FortuneRefreshListener(this));
        adapter = new FortuneAdapter(this);
        // No adapter is set here; onResponse sets one once data arrives.
        listView = refreshList.getRefreshableView();
        listView.setOnItemClickListener(new FortuneItemClickListener(this));
        // Mode.BOTH enables refreshing from both ends of the list.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        // Defaults to "0", so selectTab and parseResponse get a non-null numeric code.
        if (fortuneType == null) {
            fortuneType = "0";
        }
        selectTab(fortuneType);
        giftBanner.setOnClickListener(new FortuneGiftClickListener(this));
        return v;
    }

    /**
     * Builds the helper once and reuses it, with this fragment receiving all its responses.
     */
    private void ensureRequestHelper() {
        if (requestHelper == null) {
            requestHelper = new qualalio.android.b89.net.RequestHelper(getActivity());
            requestHelper.setResponseListener(this);
        }
    }

    /**
     * Requests the current fortuneType, pageSize and pageIndex, and keeps the returned tag so that
     * parseResponse can drop any response that is not the latest. AppSession.userInfo must be set.
     * For example, after two load-more steps pageIndex is 3, so page "3" of size "10" is asked
     * for.
     */
    final void requestProducts() {
        requestTag = ApiRequests.getFortuneInfo(String.valueOf(AppSession.userInfo.userId), fortuneType, String.valueOf(pageSize),
                String.valueOf(pageIndex), "T004");
        ensureRequestHelper();
        requestHelper.request(requestTag);
    }

    /**
     * Returns to first-page state, so the next response replaces products instead of appending.
     */
    final void resetPaging() {
        totalCount = 0;
        loadingMore = false;
        pageIndex = 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.f.a(pageName);
        // Requests with whatever paging state is current; nothing is reset here.
        requestProducts();
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.f.b(pageName);
    }

    @Override
    public void onRequestError(Exception e) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString returns null for a missing key, which leaves fortuneType for onCreateView
            // to default.
            fortuneType = bundle.getString("FORTUNE_TYPE");
        }
    }

    @Override
    public Object parseResponse(String xml, String tag) {

        // Empty bodies and tags other than the latest requestTag become null, which onResponse
        // ignores. The type is passed to BalanceResult as an int.
        return !TextUtils.isEmpty(xml) && tag.equals(requestTag) ? BalanceResult.parse(xml,
                Integer.parseInt(fortuneType)) : null;
    }

    @Override
    public void onResponse(Object result, String tag) {
        try {
            if (result == null || !(result instanceof BalanceResult)) {
                return;
            }

            BalanceResult resp = (BalanceResult) result;
            if (resp.success) {
                totalCount = resp.total;
                String showGift = UriPathResolver.nullToEmpty(resp.giftFlag);
                // The banner shows only when the server flag is "1" and the current type is "0";
                // in every other case it is hidden.
                if ("1".equals(showGift) && "0".equals(fortuneType)) {
                    giftBanner.setVisibility(View.VISIBLE);
                    String amount = UriPathResolver.nullToEmpty(resp.investTotal);
                    if (!TextUtils.isEmpty(amount)) {
                        amount = AppUtils.formatMoney(amount, "0.00");
                        // The text currently in totalText is the format pattern, so it needs a
                        // placeholder for the formatted amount.
                        amount = String.format(totalText.getText().toString(), amount);
                    } else {
                        amount = "累计投资0.00元";
                    }

                    totalText.setText(amount);
                } else {
                    giftBanner.setVisibility(View.GONE);
                }

                ArrayList items = resp.items;
                // A null items list leaves products and the adapter untouched. An empty list still
                // clears products on a first-page load and then leads to the empty adapter.
                if (items != null) {
                    if (!loadingMore) {
                        products.clear();
                    }
                    products.addAll(items);
                    if (products.size() == 0) {
                        emptyAdapter = new FortuneListAdapter(getActivity(), fortuneType);
                        emptyAdapter.setMessage("您还没有投资哦");
                        emptyAdapter.setMode(4);
                        listView.setAdapter(emptyAdapter);
                        emptyAdapter.notifyDataSetChanged();
                    } else {
                        // The main adapter is set only on first-page loads, which also swaps it
                        // back in after the empty adapter. On load-more, the adapter already on
                        // the list is only notified.
                        if (!loadingMore) {
                            listView.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                // A failed response shows its message in a dialog for every type except "0".
                if (!fortuneType.equals("0")) {
                    DialogUtil.showMessageDialog(getActivity(), resp.message);
                }
            }

            // Runs after both the success and failure branches, so it applies to every
            // BalanceResult.
            if (refreshList.i()) {
                refreshList.j();
            }

        } catch (Exception e) {
        }
    }
}
