/*
 * Sends one stored request through the fragment's shared helper with the progress indicator off;
 * loadRequest posts it to the UI thread.
 */
package com.galravo.lzfinancial.fragment;

class RequestLoadRunnable implements Runnable {
	final InviteFragment fragment;
	final String requestId;

	RequestLoadRunnable(InviteFragment fragment,String requestId) {
		this.fragment = fragment;
		this.requestId = requestId;
	}

	@Override
	public void run() {
		fragment.requestHelper.setShowProgress(false);
		fragment.requestHelper.request(requestId);
	}
}
