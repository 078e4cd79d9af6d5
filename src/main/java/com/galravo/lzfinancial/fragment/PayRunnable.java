/*
 * Dismisses the given AlertDialog and then starts a MobileSecurePayer payment for the stored
 * amount text, passing the owner fragment's payHandler and activity. All four values are fixed
 * when the runnable is built, so it pays the amount captured at that moment.
 */
package com.galravo.lzfinancial.fragment;

import android.app.AlertDialog;

import com.yintong.pay.utils.MobileSecurePayer;

class PayRunnable
  implements Runnable
{
  final AutoRepaymentSettingFragment owner;
  final AlertDialog dialog;
  final MobileSecurePayer payer;
  final String amountText;

  PayRunnable(AutoRepaymentSettingFragment paramAutoRepaymentSettingFragment, AlertDialog paramAlertDialog, MobileSecurePayer paramMobileSecurePayer, String paramString)
  {
    this.owner = paramAutoRepaymentSettingFragment;
    this.dialog = paramAlertDialog;
    this.payer = paramMobileSecurePayer;
    this.amountText = paramString;
  }

  @Override
  public void run()
  {
    this.dialog.dismiss();
    this.payer.pay(this.amountText, this.owner.payHandler, 1, this.owner.getActivity(), false);
  }
}
