/*
 * Closes the hosting activity and launches the BlankFragment screen; used as the confirm action
 * when no product id is available.
 */
package com.galravo.lzfinancial.paging;

import com.galravo.lzfinancial.view.YZContentScreen;

class ProductInfoFinishTask implements Runnable {
  final InvestDetailFragment owner;

  ProductInfoFinishTask(InvestDetailFragment owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.getActivity().finish();
    YZContentScreen.launch(owner.getActivity(), BlankFragment.ID);
  }
}
