/*
 * Does nothing when run; serves as the cancel action of the recharge prompt.
 */
package com.galravo.lzfinancial.fragment;

class CancelRunnable2 implements Runnable{
	final RedPackageFragment owner;
	
	CancelRunnable2(RedPackageFragment rbf){
		this.owner = rbf;
	}

	@Override
	public void run() {
		
	}

}
