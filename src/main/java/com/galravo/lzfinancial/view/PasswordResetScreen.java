/*
 * Handles a forgotten password with two requests that share one RequestHelper with progress
 * display: ResetCodeClickListener sends the code request and PasswordResetClickListener submits
 * the reset. parseResponse tells the replies apart by comparing the data name with verifyKey or
 * resetKey, and builds a SendCodeResponse or a SubmitResponse. onResponse reports the first with a
 * dialog; a successful second closes this screen and opens login. startCountdown starts a
 * CountdownTask one second later, and countdownSeconds starts at 60.
 */
package com.galravo.lzfinancial.view;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.WindowsManager;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.widget.CustomTitle;
import com.galravo.lzfinancial.widget.TitleActionListener;
import com.galravo.lzfinancial.galravo.response.BaseResponse;
import com.galravo.lzfinancial.galravo.response.SendCodeResponse;
import com.galravo.lzfinancial.galravo.response.SubmitResponse;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;

/**
 * 密码重置页面
 */
public class PasswordResetScreen extends WindowsManager implements TitleActionListener, ResponseListener {
    /**
     * Data names of the send-code and reset requests; parseResponse picks the parser by matching
     * against them.
     */
    String verifyKey, resetKey;
    Button sendCodeButton;
    EditText phoneInput, codeInput, newPasswordInput;
    RequestHelper captchaHelper;
    /**
     * Starts at 60; it is public, so code outside this class can read and change it.
     */
    public int countdownSeconds = 60;
    private Button resetButton;
    private final String pageName = "PasswordResetScreen";
    private CustomTitle titleBar;

    @Override
    public Object parseResponse(String data, String dataName) {
        BaseResponse result = null;
        if (!TextUtils.isEmpty(data)) {
            // Empty data, or a name that matches neither key, returns null, which onResponse
            // ignores.
            if (dataName.equals(verifyKey)) {
                result = SendCodeResponse.parse(data);
            } else if (dataName.equals(resetKey)) {
                result = SubmitResponse.parse(data);
            }
        }
        return result;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_apply_password_reset);

        TextView aptBackTextView = (TextView) findViewById(R.id.aptBackTextView);
        // The layout's own back text is hidden and its title text set directly, alongside the
        // CustomTitle that handles header actions.
        aptBackTextView.setVisibility(View.GONE);

        TextView aptTitleText = (TextView) findViewById(R.id.aptTitleText);
        aptTitleText.setText("忘记密码");

        titleBar = (CustomTitle) findViewById(R.id.aptCustomTitle1);
        titleBar.setActionListener(this);

        sendCodeButton = (Button) findViewById(R.id.btnPasswordResetSendCode);
        sendCodeButton.setOnClickListener(new ResetCodeClickListener(this));
        phoneInput = (EditText) findViewById(R.id.editPasswordResetMobile);
        codeInput = (EditText) findViewById(R.id.editPasswordResetCode);
        newPasswordInput = (EditText) findViewById(R.id.editPasswordResetPassword);
        resetButton = (Button) findViewById(R.id.btnPasswordReset);
        resetButton.setOnClickListener(new PasswordResetClickListener(this));

        captchaHelper = new RequestHelper(this);
        captchaHelper.setResponseListener(this);
        // Turns on the helper's progress display for both requests.
        captchaHelper.setShowProgress(true);
    }

    @Override
    public void onRequestError(Exception result) {
        AppUtils.showRequestError(this);
    }

    @Override
    public void onResponse(Object result, String dataName) {
        if (result != null) {
            if (result instanceof SendCodeResponse) {
                SendCodeResponse res = (SendCodeResponse) result;
                if (res.success) {
                    // A successful code request gives a fixed confirmation dialog; the server
                    // message is shown only on failure.
                    DialogUtil.showMessageDialog(this, "验证码已发送");
                } else {
                    showAlert(res.message);
                }
            } else if (result instanceof SubmitResponse) {
                SubmitResponse res = (SubmitResponse) result;

                if (res.success) {
                    // On success the server message is shown as a toast, this screen finishes, and
                    // login starts with MainScreen.REQUEST_CODE.
                    showToast(res.message.toString());
                    finish();
                    UserLoginScreen.startScreen(this, MainScreen.REQUEST_CODE);
                } else {
                    showAlert(res.message);
                }
            }
        }
    }

    public void startCountdown() {
        // Each call creates a new Handler, so it must run on a thread with a Looper, such as the
        // UI thread. The first tick comes after 1000 ms, and CountdownTask gets both this screen
        // and that handler.
        Handler handler = new Handler();
        handler.postDelayed(new CountdownTask(this, handler), 1000L);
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

    @Override
    public void onPause() {
        super.onPause();
        // The same single-letter calls appear in onPause and onResume with pageName and this
        // screen, in opposite order.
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
