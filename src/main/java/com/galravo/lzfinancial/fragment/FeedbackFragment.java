/*
 * Sends free-text feedback for the current user and reports the result. SubmitClickListener2 first
 * lets checkSecretCode consume the input; otherwise it posts the text and stores the tag in
 * pendingRequest, which parseResponse uses to recognise the reply. On success a toast shows the
 * server message and the activity closes. On failure the message appears in a dialog and the
 * screen stays open for another try.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.umeng.a.f;
import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.view.YZContentScreen;
import com.galravo.lzfinancial.galravo.response.BaseResponse;
import com.galravo.lzfinancial.galravo.response.FeedbackResponse;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.HashUtils;

public class FeedbackFragment extends BaseFragment implements ResponseListener {

	/**
	 * Package-visible so SubmitClickListener2 can read the typed text directly.
	 */
	EditText feedbackInput;
	private Button submitButton;

	/**
	 * Package-visible so SubmitClickListener2 can send through it. Created in onCreateView with
	 * this fragment as listener, so a submit can only happen after the view exists.
	 */
	RequestHelper requestHelper;
	/**
	 * Tag of the latest submission, null before the first one. A reply with any other tag is not
	 * parsed, so onResponse never sees it.
	 */
	String pendingRequest;

	public static FeedbackFragment newInstance() {
		FeedbackFragment fragment = new FeedbackFragment();
		return fragment;
	}

	public FeedbackFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_feedback, null);
		feedbackInput = (EditText) view.findViewById(R.id.feedback_input);
		submitButton = (Button) view.findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(new SubmitClickListener2(this));

		requestHelper = new RequestHelper(this.getActivity());
		requestHelper.setResponseListener(this);
		return view;
	}

	@Override
	public Object parseResponse(String response, String type) {
		BaseResponse base = null;
		if (!TextUtils.isEmpty(response)) {
			if (type.equals(pendingRequest)) {
				base = FeedbackResponse.parse(response);
			}
		}
		return base;
	}

	@Override
	public void onResponse(Object result, String type) {
		// A null result, from an empty body or an unmatched tag, is ignored without any dialog.
		if (result != null) {
			if (result instanceof FeedbackResponse) {
				FeedbackResponse feedback = (FeedbackResponse) result;
				if (feedback.success) {
					DialogUtil.showToast(getActivity(), feedback.message);
					// The hosting activity closes right after the toast. A toast is not tied to
					// the activity, so the message stays visible.
					getActivity().finish();
				} else {
					DialogUtil.showMessageDialog(getActivity(), feedback.message);
				}
			}
		}
	}

	@Override
	public void onRequestError(Exception e) {
		AppUtils.showRequestError(getActivity());
	}

	// opens the debug screen when the hash of the typed text matches
	public boolean checkSecretCode() {
		// Returns true only for non-empty input whose digest equals the fixed value. The submit
		// listener then skips sending, so that text is never posted as feedback.
		boolean sec = false;
		String secret = feedbackInput.getText().toString();
		if (!TextUtils.isEmpty(secret)) {
			secret = HashUtils.hash(secret);
			if (secret.equals("bb90913cb2dc111e5b6fec7062358587")) {
				YZContentScreen.launch(getActivity(), DebugTableFragment.classId);
				sec = true;
			}
		}
		return sec;
	}

	/**
	 * Screen id taken from the class's identity hash, so it only holds within the running process.
	 */
	public static final int classId = FeedbackFragment.class.hashCode();

	private final String pageName = "FeedbackFragment";

	@Override
	public void onPause() {
		super.onPause();
		f.b(pageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		f.a(pageName);
	}

}
