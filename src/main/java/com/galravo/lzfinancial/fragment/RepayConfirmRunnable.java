/*
 * Confirm action of the repay dialog: it holds the channel code and serial number from
 * confirmRepay and passes them, code first, to requestRepay when run.
 */
package com.galravo.lzfinancial.fragment;

class RepayConfirmRunnable
  implements Runnable
{
  final RepayChannelFragment owner;
  final String requestCode;
  final String serialNo;

  RepayConfirmRunnable(RepayChannelFragment paramRepayChannelFragment, String paramString1, String paramString2)
  {
    this.owner = paramRepayChannelFragment;
    this.requestCode = paramString1;
    this.serialNo = paramString2;
  }

  @Override
  public void run()
  {
    this.owner.requestRepay(this.requestCode, this.serialNo);
  }
}
