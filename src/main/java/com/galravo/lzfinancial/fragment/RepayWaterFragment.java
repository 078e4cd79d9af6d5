/*
 * Lists the repayment records of one credit as table rows. onCreateView reads creditId from the
 * arguments, finds the views, creates the RequestHelper and calls loadRecords. The reply is
 * matched against requestUrl in parseResponse and turned into rows in onResponse.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.data.AppStartup;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.widget.DynamicExpandTopTable;
import com.galravo.lzfinancial.widget.DynamicTopTable;
import com.galravo.lzfinancial.galravo.response.RepayWaterItem;
import com.galravo.lzfinancial.galravo.response.RepayWaterResponse;

import java.util.ArrayList;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.UriPathResolver;

public class RepayWaterFragment extends BaseFragment
  implements ResponseListener
{
  /**
   * Identity hash of the class, used by FinishActivityRunnable to open this screen; it holds only
   * for the current process.
   */
  public static final int FRAGMENT_ID = RepayWaterFragment.class.hashCode();
  private String creditId;
  private TextView emptyView;
  private TextView errorView;
  private final String tag = "RepayWaterFragment";
  private RequestHelper task;
  private DynamicTopTable table;
  private LinearLayout tableContainer;
  private String requestUrl;

  /**
   * A null bundle leaves the fragment without arguments, so onCreateView keeps creditId null and
   * loadRecords passes null as the credit ID.
   */
  public static RepayWaterFragment newInstance(Bundle paramBundle)
  {
    RepayWaterFragment localRepayWaterFragment = new RepayWaterFragment();
    if (paramBundle != null)
      localRepayWaterFragment.setArguments(paramBundle);
    return localRepayWaterFragment;
  }

  private void loadRecords()
  {
    // requestUrl is kept so parseResponse can tell this reply from any other.
    this.requestUrl = ApiRequests.getCreditFlow(String.valueOf(AppSession.getUserInfo(getActivity()).userId), this.creditId);
    this.task.request(this.requestUrl);
  }

  @Override
  public Object parseResponse(String paramString1, String paramString2)
  {
    if ((!TextUtils.isEmpty(paramString1)) && (paramString2.equals(this.requestUrl)))
      return RepayWaterResponse.parse(paramString1);
    return null;
  }

  @Override
  public void onRequestError(Exception paramExeption)
  {
  }

  /**
   * Adds one header row and then one row per record; for example, 3 records add 4 tables to
   * tableContainer. This method never removes rows, so each load adds to what the container
   * already holds.
   */
  @Override
  public void onResponse(Object paramObject, String paramString)
  {
    if (paramObject != null)
    {
      try
      {
        if ((paramObject instanceof RepayWaterResponse))
        {
          RepayWaterResponse localResponse = (RepayWaterResponse)paramObject;
          if (localResponse.success)
          {
            ArrayList localArrayList = localResponse.records;
            int i = localArrayList.size();
            if (i > 0)
            {
              DynamicExpandTopTable localDynamicExpandTopTable1 = new DynamicExpandTopTable(getActivity());
              localDynamicExpandTopTable1.setRow("流水号", "还款金额", "还款日期", "状态", 2131231128, android.R.color.black, true);
              this.tableContainer.addView(localDynamicExpandTopTable1);
              for (int j = 0; j < i; j++)
              {
                // Serial number, date and status go through nullToEmpty before formatting, while
                // amount goes straight to formatMoney with pattern "0.00" and status is shown
                // through AppStartup.statusName.
                String str1 = AppUtils.formatSerialNo(UriPathResolver.nullToEmpty(((RepayWaterItem)localArrayList.get(j)).serialNo));
                String str2 = AppUtils.formatMoney(((RepayWaterItem)localArrayList.get(j)).amount, "0.00");
                String str3 = UriPathResolver.nullToEmpty(((RepayWaterItem)localArrayList.get(j)).repayDate);
                String str4 = AppStartup.statusName(UriPathResolver.nullToEmpty(((RepayWaterItem)localArrayList.get(j)).status));
                DynamicExpandTopTable localDynamicExpandTopTable2 = new DynamicExpandTopTable(getActivity());
                localDynamicExpandTopTable2.setRow(str1, str2, str3, str4, android.R.color.white, android.R.color.black, false);
                this.tableContainer.addView(localDynamicExpandTopTable2);
              }
            }
            else
            {
              // An empty successful reply shows the empty-state text and hides the error text; a
              // failed reply changes nothing on screen.
              this.emptyView.setVisibility(0);
              this.errorView.setVisibility(8);
            }
          }
        }
      }
      catch (Exception localException)
      {
        // Any exception while building rows is printed, and rows added before it stay on screen.
        localException.printStackTrace();
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(2130903212, null);
    Bundle localBundle = getArguments();
    if (localBundle != null)
      this.creditId = localBundle.getString("creditId");
    this.table = ((DynamicTopTable)localView.findViewById(2131362421));
    this.tableContainer = ((LinearLayout)localView.findViewById(2131362422));
    this.emptyView = ((TextView)localView.findViewById(2131362420));
    this.errorView = ((TextView)localView.findViewById(2131362423));
    this.task = new RequestHelper(getActivity());
    this.task.setResponseListener(this);
    // The request starts from view creation, so recreating the view requests the records again.
    loadRecords();
    return localView;
  }

  @Override
  public void onPause()
  {
    super.onPause();
    com.umeng.a.f.b("RepayWaterFragment");
  }

  @Override
  public void onResume()
  {
    super.onResume();
    com.umeng.a.f.a("RepayWaterFragment");
  }
}
