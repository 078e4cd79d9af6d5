/*
 * Handles the repay button of the Caifutong panel. With an empty serial number it only shows a
 * prompt. With a filled-in number it passes the number and this channel's fixed code to
 * RepayChannelFragment.confirmRepay.
 */
package com.galravo.lzfinancial.fragment;

import android.text.TextUtils;
import android.view.View;

import com.galravo.lzfinancial.dialog.DialogUtil;

class CaifutongRepayClickListener
  implements View.OnClickListener
{
  final RepayChannelFragment owner;

  CaifutongRepayClickListener(RepayChannelFragment paramRepayChannelFragment)
  {
    this.owner = paramRepayChannelFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    String str = this.owner.repayCaifutongView.getInputText();
    if (TextUtils.isEmpty(str))
      DialogUtil.showMessageDialog(this.owner.getActivity(), "请填写流水号！");
    else
      this.owner.confirmRepay(str, "00320004");
  }
}
