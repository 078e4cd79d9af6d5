/*
 * Handles the repay button of the Alipay channel panel. An empty serial number brings up a prompt
 * dialog. Otherwise the number and this channel's own fixed code go to
 * RepayChannelFragment.confirmRepay, which asks the user to confirm.
 */
package com.galravo.lzfinancial.fragment;

import android.text.TextUtils;
import android.view.View;

import com.galravo.lzfinancial.dialog.DialogUtil;

class AlipayRepayClickListener
  implements View.OnClickListener
{
  final RepayChannelFragment owner;

  AlipayRepayClickListener(RepayChannelFragment paramRepayChannelFragment)
  {
    this.owner = paramRepayChannelFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    String str = this.owner.repayAlipayView.getInputText();
    if (TextUtils.isEmpty(str))
      DialogUtil.showMessageDialog(this.owner.getActivity(), "请填写流水号！");
    else
      this.owner.confirmRepay(str, "00320003");
  }
}
