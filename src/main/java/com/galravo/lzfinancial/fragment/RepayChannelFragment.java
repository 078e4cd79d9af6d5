/*
 * Shows the bank, Alipay and Caifutong repayment panels with the amount due and receiving account
 * details, and submits the serial number a user enters after paying. A panel's repay button goes
 * through its click listener to confirmRepay, which shows a confirmation dialog. The dialog's
 * confirm action calls requestRepay, and the reply comes back through parseResponse and
 * onResponse. payTask is rebuilt in onStart, and requestTag links a submit to its reply.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.widget.RepayInfoView;
import com.galravo.lzfinancial.widget.ViewActionListener;
import com.galravo.lzfinancial.galravo.response.RepaySubmitResponse;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;

public class RepayChannelFragment extends BaseFragment
  implements ViewActionListener, ResponseListener
{
  /**
   * Class does not override hashCode, so this ID is an identity hash: stable within one process
   * run but not across launches.
   */
  public static final int FRAGMENT_ID = RepayChannelFragment.class.hashCode();
  /**
   * Amount due, taken from the "nowpay" argument; after onCreate it is never null or empty.
   */
  private String amount;
  /**
   * Package-private so each channel's click listener can read its own panel's input text.
   */
  RepayInfoView repayAlipayView;
  RepayInfoView repayBankView;
  RepayInfoView repayCaifutongView;
  private RequestHelper payTask;
  private String requestTag;

  /**
   * Takes the serial number first and the channel code second, but hands them to
   * RepayConfirmRunnable code first; the dialog's second button gets a null action.
   */
  final void confirmRepay(String paramString1, String paramString2)
  {
    DialogUtil.showDialog(getActivity(), getString(2131493104), "流水号:" + paramString1 + "\n确认提交?", getString(2131492947), new RepayConfirmRunnable(this, paramString2, paramString1), getString(2131492938), null);
  }

  public static RepayChannelFragment newInstance(Bundle paramBundle)
  {
    RepayChannelFragment localRepayChannelFragment = new RepayChannelFragment();
    localRepayChannelFragment.setArguments(paramBundle);
    return localRepayChannelFragment;
  }

  /**
   * Each panel starts collapsed (8 is View.GONE), reports its left and right actions to this
   * fragment, and gets its own listener, which tags a submission with that channel's code. Needs
   * amount set, so onCreate must have run.
   */
  private void initRepayViews()
  {
    this.repayBankView.setOnInfoListener(this);
    this.repayBankView.setContentVisibility(8);
    this.repayBankView.setName("银行卡还款");
    this.repayBankView.setText01("你可以通过银行ATM,银行柜台或个人网上银行汇款：");
    this.repayBankView.setText02("汇款金额：");
    this.repayBankView.appendText(formatAmount(this.amount));
    this.repayBankView.appendText("元");
    this.repayBankView.addTableRow("账户名", "张三", 2131230774);
    this.repayBankView.addTableRow("银行账号", "6200000000000000000", 2131230774);
    this.repayBankView.addTableRow("开户银行", "广发银行 ", 2131230774);
    this.repayBankView.addTableRow("", "上海浦东支行", 2131230774);
    this.repayBankView.addTableRow("银行行号", "306290003559", 2131230774);
    this.repayBankView.setOnRepayListener(new BankRepayClickListener(this));
    this.repayAlipayView.setOnInfoListener(this);
    this.repayAlipayView.setContentVisibility(8);
    this.repayAlipayView.setName("支付宝转账");
    this.repayAlipayView.setText01("你可以通过支付宝账户转账至示例平台 支付宝账户：");
    this.repayAlipayView.setText02("汇款金额：");
    this.repayAlipayView.appendText(formatAmount(this.amount));
    this.repayAlipayView.appendText("元");
    this.repayAlipayView.addTableRow("账户名", "repay@lender.example", 2131230774);
    this.repayAlipayView.addTableRow("姓名", "张三", 2131230774);
    this.repayAlipayView.setOnRepayListener(new AlipayRepayClickListener(this));
    this.repayCaifutongView.setOnInfoListener(this);
    this.repayCaifutongView.setContentVisibility(8);
    this.repayCaifutongView.setName("财付通转账");
    this.repayCaifutongView.setText01("你可以通过财付通转账至示例平台方 财付通账户：");
    this.repayCaifutongView.setText02("汇款金额：");
    this.repayCaifutongView.appendText(formatAmount(this.amount));
    this.repayCaifutongView.appendText("元");
    this.repayCaifutongView.addTableRow("账户名", "repay@lender.example", 2131230774);
    this.repayCaifutongView.addTableRow("姓名", "张三", 2131230774);
    this.repayCaifutongView.setOnRepayListener(new CaifutongRepayClickListener(this));
  }

  private void initPayTask()
  {
    this.payTask = new RequestHelper(getActivity());
    this.payTask.setResponseListener(this);
  }

  /**
   * Wraps the whole string in a 16 dip size span and a color span; an empty string gives
   * zero-length spans. The amount passed here is never null because onCreate replaces null and
   * empty with "0.00".
   */
  public SpannableString formatAmount(String paramString)
  {
    SpannableString localSpannableString = new SpannableString(paramString);
    localSpannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, paramString.length(), 33);
    int i = getResources().getColor(2131231012);
    localSpannableString.setSpan(new ForegroundColorSpan(i), 0, paramString.length(), 33);
    return localSpannableString;
  }

  @Override
  public Object parseResponse(String paramString1, String paramString2)
  {
    // Parses only the reply to the latest submit. Anything else resolves to null, which onResponse
    // ignores.
    if ((!TextUtils.isEmpty(paramString1)) && (paramString2.equals(this.requestTag)))
      return RepaySubmitResponse.parse(paramString1);
    return null;
  }

  /**
   * Collapses all three panels at once; onRightAction does nothing.
   */
  @Override
  public void onLeftAction(View paramView)
  {
    this.repayBankView.setContentVisibility(8);
    this.repayAlipayView.setContentVisibility(8);
    this.repayCaifutongView.setContentVisibility(8);
  }

  /**
   * Request failures are ignored: no dialog appears and requestTag keeps its last value.
   */
  @Override
  public void onRequestError(Exception paramExeption)
  {
  }

  /**
   * Success shows the server message with a button that runs FinishActivityRunnable; failure shows
   * the message alone. A null or other reply type does nothing, and exceptions while showing
   * dialogs are only printed.
   */
  @Override
  public void onResponse(Object paramObject, String paramString)
  {
    try
    {
      if ((paramObject != null) && ((paramObject instanceof RepaySubmitResponse)))
      {
        RepaySubmitResponse localResponse = (RepaySubmitResponse)paramObject;
        if (!localResponse.success)
          DialogUtil.showMessageDialog(getActivity(), localResponse.message);
        else
          DialogUtil.showDialog(getActivity(), localResponse.message, "确定", new FinishActivityRunnable(this));
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  @Override
  public void onRightAction(View paramView)
  {
  }

  public void requestRepay(String paramString1, String paramString2)
  {
    this.payTask.setShowProgress(true);
    // The tag is stored before the request so parseResponse can match the reply. payTask exists only
    // after onStart has run.
    this.requestTag = ApiRequests.repayCredit(String.valueOf(AppSession.userInfo.userId), paramString1, paramString2);
    this.payTask.request(this.requestTag, "http_post");
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Example: no arguments, or a "nowpay" that is missing or empty, leaves amount at "0.00";
    // "120.50" is kept as is.
    this.amount = "0.00";
    if (getArguments() != null)
      this.amount = getArguments().getString("nowpay");
    if (TextUtils.isEmpty(this.amount))
      this.amount = "0.00";
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(2130903322, null);
    this.repayBankView = ((RepayInfoView)localView.findViewById(2131361946));
    this.repayAlipayView = ((RepayInfoView)localView.findViewById(2131361947));
    this.repayCaifutongView = ((RepayInfoView)localView.findViewById(2131361948));
    // Runs after the three panels are found and after onCreate has set amount.
    initRepayViews();
    return localView;
  }

  @Override
  public void onStart()
  {
    super.onStart();
    // Each start replaces payTask with a new RequestHelper registered to this fragment.
    initPayTask();
  }
}
