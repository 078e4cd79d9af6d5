/*
 * Runnable that ShareFragment.postStatus posts to the UI thread; it sends the given tag through
 * the fragment's RequestHelper with progress off.
 */
package com.galravo.lzfinancial.fragment;

class ShareStatusUpdater implements Runnable {
	final ShareFragment fragment;
	final String message;

	ShareStatusUpdater(ShareFragment shareFragment, String requestTag) {
		fragment = shareFragment;
		// Despite its name, this field holds the request tag.
		message = requestTag;
	}

	@Override
    public void run() {
        fragment.requestHelper.setShowProgress(false);
        fragment.requestHelper.request(message);
    }
}
