/*
 * Changes the user's password. initContent wires three password fields, a submit button and a
 * RequestHelper that reports back to this Activity. A reply is parsed into a ConfirmResponse only
 * when its name matches verificationCode. onResponse then saves phoneNumber to the session and
 * shows a success alert with PasswordChangedAction, or shows the failure message.
 */
package com.galravo.lzfinancial.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.WindowsManager;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.widget.CustomTitle;
import com.galravo.lzfinancial.widget.TitleActionListener;
import com.galravo.lzfinancial.galravo.response.ConfirmResponse;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;

/**
 * 密码修改页面
 */
public class PasswordChangeScreen extends WindowsManager implements TitleActionListener, ResponseListener {
    RequestHelper captchaHelper;
    String phoneNumber, verificationCode;
    private final String pageName = "PasswordChangeScreen";
    private Button submitButton;
    private CustomTitle titleBar;
    EditText oldPasswordInput, newPasswordInput, confirmPasswordInput;

    @Override
    public Object parseResponse(String data, String dataName) {
        // Empty data or any other data name yields null, which onResponse ignores.
        if (!TextUtils.isEmpty(data) && dataName.equals(verificationCode)) {
            return ConfirmResponse.parse(data);
        }
        return null;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_password_change);
        titleBar = (CustomTitle) findViewById(R.id.aptCustomTitle1);
        titleBar.setActionListener(this);

        oldPasswordInput = (EditText) findViewById(R.id.editOldPassword);
        newPasswordInput = (EditText) findViewById(R.id.editNewPassword);
        confirmPasswordInput = (EditText) findViewById(R.id.editConfirmPassword);
        submitButton = (Button) findViewById(R.id.btnSubmit);

        captchaHelper = new RequestHelper(this);
        captchaHelper.setResponseListener(this);
        submitButton.setOnClickListener(new PasswordChangeSubmitListener(this));
    }

    @Override
    public void onRequestError(Exception result) {
        // Any request failure shows the shared request error message from AppUtils.
        AppUtils.showRequestError(this);
    }

    @Override
    public void onResponse(Object result, String dataName) {
        // Any exception while handling the reply is only printed, so a bad response leaves the
        // screen as it is, with no alert.
        try {
            if (result != null && result instanceof ConfirmResponse) {
                ConfirmResponse res = (ConfirmResponse) result;

                // On success the stored mobile is updated before the alert, and
                // PasswordChangedAction is passed to showAlert as the follow-up.
                if (res.success) {
                    AppSession.saveMobile(this, phoneNumber);
                    showAlert(res.message, new PasswordChangedAction(this));
                } else {
                    showAlert(res.message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHeadClickBack(View v) {
        finish();
    }

    @Override
    public void onHeadClickSet(View v) {
    }

    @Override
    public void onHeadClickShare(View v) {
    }

    /**
     * The same single-letter calls appear in onPause and onResume with pageName and this screen,
     * in opposite order.
     */
    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.f.b(pageName);
        com.umeng.a.f.a(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.f.a(pageName);
        com.umeng.a.f.b(this);
    }
}
