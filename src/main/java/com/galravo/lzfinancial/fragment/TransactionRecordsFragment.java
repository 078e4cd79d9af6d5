/*
 * Shows a paged, pull-to-refresh list of transaction records for one credit, with three filter
 * tabs. Its package-private fields are shared with RecordsRefreshListener, which resets or
 * advances pageIndex and calls requestRecords, and with the tab, item and adapter helpers. Each
 * reply is matched against requestUrl. onResponse then replaces records, or appends to them while
 * loadingMore is set, and switches the list between the real adapter and a placeholder.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.widget.FortuneListAdapter;
import com.galravo.lzfinancial.galravo.response.TransactionRecordsResponse;

import java.util.ArrayList;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;

public class TransactionRecordsFragment extends BaseFragment
  implements ResponseListener
{
  public static final int FRAGMENT_ID = TransactionRecordsFragment.class.hashCode();
  RecordListAdapter adapter;
  String creditId;
  private int colorNormal;
  private boolean firstLoad = true;
  /**
   * Set by RecordsRefreshListener before a next-page request and cleared only by resetPaging;
   * while true, every reply is appended to records.
   */
  boolean loadingMore;
  ListView listView;
  private View tabIndicator0;
  private View tabIndicator1;
  private View tabIndicator2;
  TextView tabAll;
  TextView tabPending;
  TextView tabDone;
  PullToRefreshListView pullList;
  private final String tag = "TransactionRecordsFragment";
  private RequestHelper task;
  /**
   * Record total from the last successful reply; RecordsRefreshListener compares records.size()
   * against it to decide whether another page exists.
   */
  int totalCount;
  ArrayList records = new ArrayList();
  private String requestUrl;
  private final int pageSize = 10;
  /**
   * 1-based page number sent with each request; the page size is the literal 10 in requestRecords,
   * so page 3 covers records 21 to 30.
   */
  int pageIndex = 1;

  /**
   * Highlights the tab for "0", "1" or "2". The selected tab gets the highlight color at 16 sp and
   * a visible indicator. The others get colorNormal at 15 sp, and their indicators are INVISIBLE
   * (4), which keeps their layout space. Any other value changes nothing.
   */
  void updateTabs(String paramString)
  {
    if (paramString.equals("0"))
    {
      this.tabAll.setTextColor(getResources().getColor(2131230736));
      this.tabAll.setTextSize(16.0F);
      this.tabIndicator0.setVisibility(0);
      this.tabIndicator1.setVisibility(4);
      this.tabIndicator2.setVisibility(4);
      this.tabPending.setTextColor(this.colorNormal);
      this.tabPending.setTextSize(15.0F);
      this.tabDone.setTextColor(this.colorNormal);
      this.tabDone.setTextSize(15.0F);
    }
    else if (paramString.equals("1"))
    {
      this.tabAll.setTextColor(this.colorNormal);
      this.tabAll.setTextSize(15.0F);
      this.tabPending.setTextColor(getResources().getColor(2131230736));
      this.tabPending.setTextSize(16.0F);
      this.tabIndicator0.setVisibility(4);
      this.tabIndicator1.setVisibility(0);
      this.tabIndicator2.setVisibility(4);
      this.tabDone.setTextColor(this.colorNormal);
      this.tabDone.setTextSize(15.0F);
    }
    else if (paramString.equals("2"))
    {
      this.tabAll.setTextColor(this.colorNormal);
      this.tabAll.setTextSize(15.0F);
      this.tabPending.setTextColor(this.colorNormal);
      this.tabPending.setTextSize(15.0F);
      this.tabDone.setTextColor(getResources().getColor(2131230736));
      this.tabDone.setTextSize(16.0F);
      this.tabIndicator0.setVisibility(4);
      this.tabIndicator1.setVisibility(4);
      this.tabIndicator2.setVisibility(0);
    }
  }

  public static TransactionRecordsFragment newInstance()
  {
    return new TransactionRecordsFragment();
  }

  /**
   * Creates the RequestHelper only on first use, so every request shares one helper and its
   * listener.
   */
  private void initTask()
  {
    if (this.task == null)
    {
      this.task = new RequestHelper(getActivity());
      this.task.setResponseListener(this);
    }
  }

  /**
   * Clearing firstLoad here is what lets onResume reload from then on. requestUrl is stored before
   * the request so parseResponse accepts only the reply to the latest call, even if an older
   * page's reply arrives later.
   */
  final void requestRecords()
  {
    if (this.firstLoad)
    {
      this.firstLoad = false;
    }
    this.requestUrl = ApiRequests.getTransactionRecords(String.valueOf(AppSession.userInfo.userId), String.valueOf(10), String.valueOf(this.pageIndex), this.creditId);
    initTask();
    this.task.request(this.requestUrl);
  }

  /**
   * Returns paging to its start state; records themselves are cleared only when the next reply
   * arrives with loadingMore false.
   */
  final void resetPaging()
  {
    this.totalCount = 0;
    this.loadingMore = false;
    this.pageIndex = 1;
  }

  @Override
  public Object parseResponse(String paramString1, String paramString2)
  {
    // creditId is parsed as an int for the response parser, so a null or non-numeric creditId
    // throws NumberFormatException here.
    if ((!TextUtils.isEmpty(paramString1)) && (paramString2.equals(this.requestUrl)))
      return TransactionRecordsResponse.parse(paramString1, Integer.parseInt(this.creditId));
    return null;
  }

  @Override
  public void onRequestError(Exception paramExeption)
  {
  }

  @Override
  public void onResponse(Object paramObject, String paramString)
  {
    if (paramObject != null)
    {
      try
      {
        // A reply of another type fails this cast and is caught below, skipping the adapter
        // update.
        TransactionRecordsResponse localResponse = (TransactionRecordsResponse)paramObject;
        if (localResponse.success)
        {
          this.totalCount = localResponse.totalCount;
          ArrayList localArrayList = localResponse.records;
          if (localArrayList != null)
          {
            if (!this.loadingMore)
              this.records.clear();
            this.records.addAll(localArrayList);
            // Example: a refresh whose reply holds no records leaves the list empty, so a
            // placeholder adapter with the no-records message and an item count of 3 takes the
            // real adapter's place.
            if (this.records.size() == 0)
            {
              FortuneListAdapter localFortuneListAdapter2 = new FortuneListAdapter(getActivity());
              localFortuneListAdapter2.setMessage("暂无记录!");
              localFortuneListAdapter2.setItemCount(3);
              this.listView.setAdapter(localFortuneListAdapter2);
            }
            else
            {
              // On a replacing load the real adapter is set again in case the placeholder was
              // showing; on an append the current adapter stays.
              if (!this.loadingMore)
                this.listView.setAdapter(this.adapter);
              this.pullList.setBackgroundResource(2130837847);
              this.adapter.notifyDataSetChanged();
            }
          }
        }
        else
        {
          // Failure shows the server message as a toast and leaves records unchanged.
          DialogUtil.showToast(getActivity(), localResponse.message);
        }
        this.adapter.notifyDataSetChanged();
        if (this.pullList.i())
        {
          this.pullList.j();
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(2130903225, null);
    this.tabIndicator0 = localView.findViewById(2131362440);
    this.tabIndicator0.setVisibility(0);
    this.tabIndicator1 = localView.findViewById(2131362441);
    this.tabIndicator2 = localView.findViewById(2131362442);
    this.tabAll = ((TextView)localView.findViewById(2131362437));
    this.tabPending = ((TextView)localView.findViewById(2131362438));
    this.tabDone = ((TextView)localView.findViewById(2131362439));
    this.colorNormal = getResources().getColor(2131230737);
    this.tabAll.setOnClickListener(new TabClickListener2(this));
    this.tabPending.setOnClickListener(new TabClickListener2(this));
    this.tabDone.setOnClickListener(new TabClickListener2(this));
    this.pullList = ((PullToRefreshListView)localView.findViewById(2131362443));
    this.pullList.setOnRefreshListener(new RecordsRefreshListener(this));
    this.adapter = new RecordListAdapter(this);
    this.listView = ((ListView)this.pullList.getRefreshableView());
    this.listView.setAdapter(this.adapter);
    this.listView.setOnItemClickListener(new RecordItemClickListener(this));
    this.pullList.setMode(PullToRefreshBase.Mode.BOTH);
    // Clicking the first tab in code runs its TabClickListener2 as if the user had chosen it.
    this.tabAll.performClick();
    return localView;
  }

  @Override
  public void onPause()
  {
    super.onPause();
    com.umeng.a.f.b("TransactionRecordsFragment");
  }

  @Override
  public void onResume()
  {
    super.onResume();
    com.umeng.a.f.a("TransactionRecordsFragment");
    // Reloads on each resume after the first request, using the current pageIndex and loadingMore
    // as they stand.
    if (!this.firstLoad)
      requestRecords();
  }
}
