package com.galravo.lzfinancial.fragment;

import android.view.View;

/**
 * Shows or hides the owner's amount layout on every click.
 */
class ToggleClickListener
  implements View.OnClickListener
{
  final AutoRepaymentSettingFragment owner;

  ToggleClickListener(AutoRepaymentSettingFragment paramAutoRepaymentSettingFragment)
  {
    this.owner = paramAutoRepaymentSettingFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    this.owner.toggleAmountLayout();
  }
}
