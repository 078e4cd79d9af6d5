/*
 * Closes the current activity and opens RepayWaterFragment's screen by its FRAGMENT_ID; finish()
 * only schedules the close, so the getActivity() call after it still returns that activity.
 */
package com.galravo.lzfinancial.fragment;

import com.galravo.lzfinancial.view.YZContentScreen;

class FinishActivityRunnable
  implements Runnable
{
  final RepayChannelFragment owner;

  FinishActivityRunnable(RepayChannelFragment paramRepayChannelFragment)
  {
    this.owner = paramRepayChannelFragment;
  }

  @Override
  public void run()
  {
    this.owner.getActivity().finish();
    YZContentScreen.launch(this.owner.getActivity(), RepayWaterFragment.FRAGMENT_ID);
  }
}
