/*
 * Handles the feedback submit button. Input that checkSecretCode accepts is consumed there and
 * never sent. Otherwise the text is posted with the stored user's id, and the tag is saved first
 * so FeedbackFragment.parseResponse can match the reply.
 */
package com.galravo.lzfinancial.fragment;

import android.view.View;

import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.session.AppSettings;

class SubmitClickListener2 implements View.OnClickListener {

	final FeedbackFragment fragment;

	SubmitClickListener2(FeedbackFragment feedbackFragment) {
		this.fragment = feedbackFragment;
	}

	@Override
	public void onClick(View v) {
		if (!this.fragment.checkSecretCode()) {
			AppSettings settings = AppSession.getUserInfo(fragment.getActivity());
			String requestTag = ApiRequests.saveFeedback(
					this.fragment.feedbackInput.getText().toString(), String.valueOf(settings.userId));
			this.fragment.pendingRequest = requestTag;
			this.fragment.requestHelper.request(requestTag, "http_post");
		}
	}

}
