/*
 * Runnable whose only action is calling refresh() on its AutoRepaymentSettingFragment, for code
 * that takes a Runnable.
 */
package com.galravo.lzfinancial.fragment;

class RefreshRunnable2
  implements Runnable
{
  final AutoRepaymentSettingFragment owner;

  RefreshRunnable2(AutoRepaymentSettingFragment paramAutoRepaymentSettingFragment)
  {
    this.owner = paramAutoRepaymentSettingFragment;
  }

  @Override
  public void run()
  {
    this.owner.refresh();
  }
}
