/*
 * Security settings screen with three rows: linked bank cards, payment password and login
 * password. onCreate reads the bank-card count from the "bankNum" argument. onCreateView binds the
 * rows, then asks the server for the payment-password status, and onResponse switches that row to
 * the modify label when the status is 0. Each row opens its own screen when tapped, and onStart
 * refreshes the lock-pattern panel in the layout.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.WindowsManager;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.view.PasswordChangeScreen;
import com.galravo.lzfinancial.view.YZContentScreen;
import com.galravo.lzfinancial.galravo.response.StatusCodeResponse;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.widget.BiLineRow;
import qualalio.android.b89.widget.OnIBListener;
import qualalio.android.b89.widget.ToggleLockPattern;

public class ChoosePasswordFragment extends BaseFragment implements
        ResponseListener, OnIBListener {

    public final static int TAG_ID = ChoosePasswordFragment.class.hashCode();

    /**
     * Arguments are attached only when given; onCreate treats a missing bundle as no bank cards.
     */
    public static ChoosePasswordFragment newInstance(Bundle args) {

        ChoosePasswordFragment fragment = new ChoosePasswordFragment();
        if (args != null)
            fragment.setArguments(args);

        return fragment;
    }

    private RequestHelper requester;
    private final String logTag = "ChoosePasswordtFragment";
    private BiLineRow bankCardRow, passwordRow, loginPasswordRow;
    private String bankNum;
    private String requestKey;
    /**
     * Public static flag shared by all instances; each new view resets it to false.
     */
    public static boolean passwordDirty = false;

    // Shows the setup prompt; the given text is not displayed.
    private void setPasswordText(final String text) {
        passwordRow.setDescText("去设置");
    }

    @Override
    public Object parseResponse(String response, final String requestKey) {
        if (TextUtils.isEmpty(response))
            return null;

        // Only the reply to the latest status request is parsed.
        if (!requestKey.equals(this.requestKey))
            return null;
        return StatusCodeResponse.parse(response);
    }

    @Override
    public void onRequestError(Exception e) {
    }

    @Override
    public void onResponse(Object data, final String requestKey) {
        try {
            if (data == null || (!(data instanceof StatusCodeResponse)))
                return;

            StatusCodeResponse workResponse = (StatusCodeResponse) data;
            if (workResponse.success) {
                // Status 0 switches the row to the modify label. Any other status, and an
                // unsuccessful reply, leave it at the setup label.
                int code = workResponse.status;
                switch (code) {
                    case 0:
                        setPasswordModified();
                        break;
                    default:
                        setPasswordText(code == 1 ? "未填写不能修改" : "正在验证中不能修改");
                        break;
                }

            } else {
                setPasswordText(workResponse.message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRequester() {
        requester = new RequestHelper(getActivity());
        requester.setResponseListener(this);
        requester.setShowProgress(false);
    }

    private void bindRows() {
        bankCardRow.setName("银行卡");
        bankCardRow.setIcon(R.drawable.bank_card_36);
        // An empty or missing count shows the bind prompt; otherwise the count is followed by the
        // card unit, so "2" gives "2张".
        if (!TextUtils.isEmpty(bankNum))
            bankCardRow.setDescText(bankNum + "张");
        else
            bankCardRow.setDescText("去绑定");

        passwordRow.setName("支付密码");
        passwordRow.setIcon(R.drawable.pass_word_36);
        passwordRow.setDescText("去设置");

        loginPasswordRow.setName("登录密码");
        loginPasswordRow.setIcon(R.drawable.lock_36);
        loginPasswordRow.setDescText("修改");
    }

    @Override
    public void onClick(View content) {
        // Rows are told apart by reference. The login-password row needs the host activity to
        // implement WindowsManager, or the cast throws.
        if (content == bankCardRow) {
            YZContentScreen.launch(getActivity(), BankCardInfoFragment.CLASS_ID);
        } else if (content == passwordRow) {
            YZContentScreen.launch(getActivity(), PayPasswordChangeFragment.fragmentId);
        } else if (content == loginPasswordRow) {
            ((WindowsManager) getActivity()).openScreen(PasswordChangeScreen.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getString returns null when the bundle lacks the key, and bindRows treats that as empty.
        bankNum = getArguments() == null ? "" : getArguments()
                .getString("bankNum");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_password_fragment, null);
        bankCardRow = (BiLineRow) view.findViewById(R.id.bank_card_row);
        passwordRow = (BiLineRow) view.findViewById(R.id.password_row);
        loginPasswordRow = (BiLineRow) view.findViewById(R.id.login_password_row);
        loginPasswordRow.setOnIBListener(this);
        bankCardRow.setOnIBListener(this);
        passwordRow.setOnIBListener(this);

        // Rows are bound before the request so its reply can relabel the password row, and the
        // requester is created before requestData sends.
        bindRows();
        passwordDirty = false;
        initRequester();
        requestData();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.f.b(logTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.f.a(logTag);
        // Keeps the soft keyboard hidden whenever this screen resumes.
        getActivity()
                .getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onStart() {
        // getView is non-null here because onCreateView has already returned the view; the layout
        // must contain a ToggleLockPattern with this id.
        super.onStart();
        ((ToggleLockPattern) getView().findViewById(R.id.pattern_panel)).refresh();
    }

    private void requestData() {
        // Reads AppSession.userInfo directly, so a user must be stored before this view is created.
        requestKey = ApiRequests.getPayPasswordStatus(String.valueOf(AppSession.userInfo.userId),
                "T004");
        requester.request(requestKey);
    }

    private void setPasswordModified() {
        passwordRow.setDescText("修改");
    }
}
