/*
 * Runs the submit button of the auto-repayment amount section in two steps. While the amount
 * layout is hidden, a click only expands it. Once the layout is shown, a click checks the typed
 * amount and calls startRepay only if the amount is non-empty, is not a bare decimal point and
 * meets the minimum.
 */
package com.galravo.lzfinancial.fragment;

import android.text.TextUtils;
import android.view.View;

import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.dialog.DialogUtil;

class AmountSubmitClickListener
  implements View.OnClickListener
{
  final AutoRepaymentSettingFragment owner;

  AmountSubmitClickListener(AutoRepaymentSettingFragment paramAutoRepaymentSettingFragment)
  {
    this.owner = paramAutoRepaymentSettingFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    if (!this.owner.amountLayout.isShown())
    {
      this.owner.toggleAmountLayout();
    }
    else
    {
      String str1 = this.owner.amountInput.getText().toString().trim();
      if (TextUtils.isEmpty(str1))
      {
        DialogUtil.showMessageDialog(this.owner.getActivity(), "还款金额不能为空");
      }
      else if (".".equals(str1))
      {
        DialogUtil.showMessageDialog(this.owner.getActivity(), "还款金额不能只为小数点");
      }
      else
      {
        // The minimum check runs on the formatted string, not the raw input; for example, text
        // that formats to "0.00" fails it and shows the minimum-amount dialog.
        String str2 = AppUtils.formatMoney(str1, "0.00");
        if (AppUtils.parseAmount(str2) < 0.01D)
          DialogUtil.showMessageDialog(this.owner.getActivity(), "最小金额应大于等于0.01元");
        else
          this.owner.startRepay();
      }
    }
  }
}
