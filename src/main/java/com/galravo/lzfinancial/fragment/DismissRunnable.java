/*
 * Does nothing when run; serves as the "否" action of the join-experience dialog.
 */
package com.galravo.lzfinancial.fragment;

class DismissRunnable implements Runnable{
	final RedPackageFragment owner;
	DismissRunnable(RedPackageFragment rbf){
		this.owner = rbf;
	}

	@Override
	public void run() {
		
	}

}
