/*
 * Collects a mailbox address and its password, checks them locally, and posts them with the
 * logged-in user's id through ApiRequests.authorizeMail. onCreateView wires the submit button and
 * creates the RequestHelper with a progress indicator, so submit relies on the view having been
 * built. parseResponse turns the reply into a SubmitResponse only when it arrives under
 * requestKey. onResponse then closes the hosting activity on success, or shows the server's
 * message on failure.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.galravo.response.SubmitResponse;
import com.galravo.lzfinancial.session.AppSession;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;

/**
 * 信用卡信息：授权账单邮箱，由服务器从邮箱导入信用卡账单。从补充资料的信用卡行打开。
 */
public class CreditCardInfoFragment extends BaseFragment implements ResponseListener, View.OnClickListener {

    /**
     * Built from the Class object's identity hash, so it stays the same while the app runs but is
     * not a fixed value across runs.
     */
    public static final int CLASS_ID = CreditCardInfoFragment.class.hashCode();

    public static CreditCardInfoFragment newInstance() {
        return new CreditCardInfoFragment();
    }

    private final String tag = "CreditCardInfoFragment";
    private EditText mailInput;
    private EditText passwordInput;
    private Button submitButton;
    private RequestHelper requester;
    /**
     * Key that ApiRequests returned for the latest submission; replies under any other key parse
     * to null and are ignored.
     */
    private String requestKey;

    private void submit() {
        String mail = mailInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // The address is trimmed and only checked for an '@': "a@b" passes, while "abc" or an
        // empty field shows a dialog and nothing is sent.
        if (TextUtils.isEmpty(mail) || !mail.contains("@")) {
            DialogUtil.showMessageDialog(getActivity(), "请输入正确的邮箱地址");
            return;
        }
        // The password is not trimmed, so a value of only spaces passes and is sent exactly as
        // typed.
        if (TextUtils.isEmpty(password)) {
            DialogUtil.showMessageDialog(getActivity(), "请输入邮箱密码");
            return;
        }
        requestKey = ApiRequests.authorizeMail(String.valueOf(AppSession.getUserInfo(getActivity()).userId),
                mail, password);
        // Sent as POST; the reply reaches this fragment through parseResponse and onResponse.
        requester.request(requestKey, RequestHelper.HTTP_POST);
    }

    @Override
    public Object parseResponse(String response, String key) {
        if (!TextUtils.isEmpty(response) && key.equals(requestKey))
            return SubmitResponse.parse(response);
        return null;
    }

    @Override
    public void onRequestError(Exception e) {
        AppUtils.showRequestError(getActivity());
    }

    @Override
    public void onResponse(Object data, String key) {
        // Stops on a null or foreign result, and when the fragment is no longer attached, because
        // every branch below needs getActivity().
        if (!(data instanceof SubmitResponse) || getActivity() == null)
            return;
        SubmitResponse response = (SubmitResponse) data;
        if (response.success) {
            DialogUtil.showToast(getActivity(), TextUtils.isEmpty(response.message) ? "授权成功" : response.message);
            // Success finishes the whole hosting activity, not just this fragment.
            getActivity().finish();
        } else {
            // When the server sends no text, generic success or failure wording is used instead.
            DialogUtil.showMessageDialog(getActivity(), TextUtils.isEmpty(response.message) ? "授权失败" : response.message);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            submit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit_card_info, null);
        mailInput = (EditText) view.findViewById(R.id.credit_mail_input);
        passwordInput = (EditText) view.findViewById(R.id.credit_mail_password_input);
        submitButton = (Button) view.findViewById(R.id.credit_mail_submit);
        submitButton.setOnClickListener(this);
        requester = new RequestHelper(getActivity());
        requester.setResponseListener(this);
        requester.setShowProgress(true);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.f.b(tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.f.a(tag);
    }
}
