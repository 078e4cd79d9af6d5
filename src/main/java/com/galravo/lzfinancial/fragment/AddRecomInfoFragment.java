/*
 * Lets the user enter a friend's recommendation code or phone number and submits it through a
 * RequestHelper. RecomSubmitListener calls submitCode. That method checks the length, builds the
 * request tag with ApiRequests.addRecommend and sends it. parseResponse turns a body into a
 * RecomResponse only when its tag matches that stored tag. onResponse then either shows a toast
 * and closes the activity, or shows a dialog whose button runs FinishOnSuccessRunnable.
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
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.galravo.response.RecomResponse;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.UriPathResolver;

public class AddRecomInfoFragment extends BaseFragment implements ResponseListener {

    private final String tag = "AddRecomInfoFragment";

    public static final int CLASS_ID = AddRecomInfoFragment.class.hashCode();

    private EditText codeInput;
    /**
     * Tag of the last submitted request; parseResponse ignores bodies arriving under any other
     * tag.
     */
    private String recomCode;
    private RequestHelper request;

    public static AddRecomInfoFragment newInstance() {
        return new AddRecomInfoFragment();
    }

    /**
     * Creates the helper on the first submit and reuses it after that, so the listener is
     * registered once.
     */
    private void initRequest() {
        if (request == null) {
            request = new RequestHelper(getActivity());
            request.setResponseListener(this);
        }
    }

    /**
     * Package-private so RecomSubmitListener can call it. Length is the only format check. For
     * example, a 6-character code or an 11-character phone number is sent, while 7 characters only
     * shows the format dialog.
     */
    final void submitCode() {
    	String code = codeInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            DialogUtil.showMessageDialog(getActivity(), "好友推荐码或手机号不能为空!");
        } else if (!TextUtils.isEmpty(code) && code.length()!=6 && code.length()!=11) {
            DialogUtil.showMessageDialog(getActivity(), "请输入正确的推荐码或手机号!");
        } else {
            // Reads the user id from the static AppSession.userInfo and sends it as text together
            // with the entered code.
            recomCode = ApiRequests.addRecommend(String.valueOf(AppSession.userInfo.userId),
                    code);
            initRequest();
            request.request(recomCode);
        }
    }

    @Override
    public Object parseResponse(String responseBody, String tag) {
        Object obj = null;
        // An empty body or a foreign tag yields null, and onResponse skips null.
        if (!TextUtils.isEmpty(responseBody) && tag.equals(recomCode)) {
            obj = RecomResponse.parse(responseBody);
        }
        return obj;
    }

    @Override
    public void onRequestError(Exception ex) { }

    @Override
    public void onResponse(Object response, String tag) {
        if (response != null) {
            try {
                RecomResponse recomResponse = (RecomResponse) response;
                String m = UriPathResolver.nullToEmpty(recomResponse.message);
                int statusCode = recomResponse.code;
                // On success the server message is shown if there is one, otherwise a default
                // success text, and then the hosting activity closes.
                if (recomResponse.success) {
                	m = TextUtils.isEmpty(m) ? "补填推荐码成功" : m;
                    DialogUtil.showToast(getActivity(), m);
                    getActivity().finish();
                } else {
                	// For code 3 with no server message, a fixed "already submitted" text is used;
                	// any other code keeps the server message. The runnable closes the screen only
                	// for code 3, so other failures leave the user free to retry.
                	m = statusCode == 3 && TextUtils.isEmpty(m) ? "您已填写过推荐码,不可提交" : m;
                    DialogUtil.showDialog(getActivity(), m, "确定", new FinishOnSuccessRunnable(this, statusCode));
                }
            } catch (Exception e) {
            	// A wrong response type or any failure while showing the result is only printed.
            	e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_input_recom_code, null);
        codeInput = (EditText) root.findViewById(R.id.recommend_code_input);
        Button submitButton = (Button)root.findViewById(R.id.submit_code);
        submitButton.setOnClickListener(new RecomSubmitListener(this));
        
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        f.b(tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        f.a(tag);
    }
    

}
