/*
 * Lets the signed-in user change the payment password. The click listener calls
 * submitPasswordChange, which checks both inputs, builds a request string and sends it through a
 * RequestHelper. The helper then calls parseResponse with the raw body and the request string, and
 * after that calls onResponse with the parsed object. Only a response whose request string equals
 * pendingRequest is parsed. onCreateView must run first, because it binds the inputs and creates
 * the helper.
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
import com.galravo.lzfinancial.WindowsManager;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.galravo.response.CancelResponse;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.UriPathResolver;

public class PayPasswordChangeFragment extends BaseFragment implements
		ResponseListener {
	public static final int fragmentId = PayPasswordChangeFragment.class
			.hashCode();
	private EditText oldPasswordInput;
	private EditText newPasswordInput;
	private Button submitButton;
	/**
	 * Holds the last request string sent. parseResponse compares against it and drops responses to
	 * any other request.
	 */
	private String pendingRequest;

	private RequestHelper requestManager;
	private final String pageName = "PayPasswordChangeFragment";

	public PayPasswordChangeFragment() {
	}

	private void initRequestManager() {
		this.requestManager = new RequestHelper(getActivity());
		this.requestManager.setResponseListener(this);
		// No progress display is shown for requests from this page.
		this.requestManager.setShowProgress(false);
	}

	public static PayPasswordChangeFragment newInstance() {
		return new PayPasswordChangeFragment();
	}

	final void submitPasswordChange() {
		String s = this.oldPasswordInput.getText().toString();
		String s1 = this.newPasswordInput.getText().toString();
		// The checks run in order: old password empty, new password empty, then new password
		// length. The first one that fails shows its message and stops the method.
		if (TextUtils.isEmpty(s)) {
			DialogUtil.showMessageDialog(getActivity(), getString(0x7f0c0097));
			return;
		}
		if (TextUtils.isEmpty(s1)) {
			DialogUtil.showMessageDialog(getActivity(),
					getString(0x7f0c00d9));
			return;
		}
		// Length is counted in chars before encoding: 5 is rejected, 6 and 20 pass, 21 is
		// rejected.
		if (s1.length() < 6 || s1.length() > 20) {
			DialogUtil.showMessageDialog(getActivity(), getString(0x7f0c00d8));
			return;
		} else {
			// Only the new password goes through UriPathResolver.encode; the old one is passed as
			// typed.
			String s4 = UriPathResolver.encode(s1);
			// The user id comes from the shared session, and "T004" is passed as it stands.
			String s6 = ApiRequests.changePayPassword(String.valueOf(AppSession.userInfo.userId),
					s, s4, "T004");
			this.pendingRequest = s6;
			requestManager.request(pendingRequest);
			return;
		}
	}

	@Override
	public Object parseResponse(String s, String s1) {
		Object obj;
		// An empty body or a different request string gives null, which onResponse ignores.
		if (!TextUtils.isEmpty(s) && s1.equals(this.pendingRequest)) {
			obj = CancelResponse.parse(s);
		} else {
			obj = null;
		}
		return obj;
	}

	@Override
	public void onRequestError(Exception paramException) {
		AppUtils.showRequestError(getActivity());
	}

	@Override
	public void onResponse(Object paramObject, String paramString) {
		// On success, the message shows as a toast and the activity closes. On failure, it shows
		// in an alert and the form stays open.
		if (paramObject != null)
			try {
				WindowsManager localActivy = (WindowsManager) getActivity();
				if (paramObject instanceof CancelResponse) {
					CancelResponse localCancelResponse = (CancelResponse) paramObject;
					if (localCancelResponse.success) {
						localActivy.showToast(localCancelResponse.message);
						localActivy.finish();
					} else {
						localActivy.showAlert(localCancelResponse.message);
					}
				}
			} catch (Exception localException) {
				// Any exception here, such as a ClassCastException when the activity is not a
				// WindowsManager, is only printed.
				localException.printStackTrace();
			}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View localView = inflater.inflate(0x7f030093, null);
		oldPasswordInput = ((EditText) localView.findViewById(0x7f0a0085));
		newPasswordInput = ((EditText) localView.findViewById(0x7f0a0220));
		submitButton = ((Button) localView.findViewById(0x7f0a0221));
		this.submitButton.setOnClickListener(new PayPasswordClickListener(this));
		// A new helper is created each time the view is built, so it is bound to the current
		// activity.
		initRequestManager();
		return localView;
	}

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
