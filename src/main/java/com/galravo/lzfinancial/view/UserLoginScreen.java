/*
 * Login screen for a mobile number and password. On a successful reply it saves the session and
 * moves on to a screen chosen by where it was opened from. Callers use startScreen or
 * startScreenWithMobile, which pass the flag_fromwhere extra. initContent reads that extra to
 * choose between a normal login and a verification step before the gesture password is changed
 * (ChoosePasswordFragment.TAG_ID). Replies arrive through RequestHelper; parseResponse keeps only
 * those tagged with requestTag. onResponse then updates AppSession and static flags in
 * ChoosePasswordFragment, MainReturnFragment and InviteFragment before finishing. Backing out goes
 * through handleExit instead.
 */
package com.galravo.lzfinancial.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.WindowsManager;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.fragment.ChoosePasswordFragment;
import com.galravo.lzfinancial.fragment.DebugTableFragment;
import com.galravo.lzfinancial.fragment.InviteFragment;
import com.galravo.lzfinancial.fragment.WantBorrowFragment;
import com.galravo.lzfinancial.lockpattern.FinishFragment;
import com.galravo.lzfinancial.lockpattern.MainReturnFragment;
import com.galravo.lzfinancial.paging.InvestDetailFragment;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.widget.CustomTitle2;
import com.galravo.lzfinancial.widget.TitleActionListener;
import com.galravo.lzfinancial.galravo.response.LoginResponse;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.HashUtils;
import qualalio.songmaya.jsyl.util.NetworkUtils;

public class UserLoginScreen extends WindowsManager
  implements TitleActionListener, ResponseListener
{
  String deviceId;
  RequestHelper requestHelper;
  String requestTag;
  EditText mobileInput;
  EditText passwordInput;
  private ImageView backButton;
  private ImageView passwordToggle;
  private CustomTitle2 titleBar;
  private TextView registerText;
  private TextView actionText;
  private TextView forgotPasswordText;
  private TextView agreementText;
  private Button loginButton;
  private final String logTag = "UserLoginScreen";
  /**
   * fromWhere and sourceFlag both hold the flag_fromwhere extra; onResponse branches on fromWhere
   * and handleExit on sourceFlag.
   */
  private int fromWhere;
  /**
   * The isCommon extra, null when absent. The value "2" makes a successful login call
   * AppUtils.recordFragment for InvestDetailFragment.
   */
  private String commonFlag;
  private int sourceFlag;
  private boolean loginRequired = true;

  /**
   * AppUtils.closeActivity receives this class before the new intent is started. The context must
   * be able to start activities.
   */
  public static void startScreen(Context context, int fromWhere) {

    Class<?> localClass = UserLoginScreen.class;
    AppUtils.closeActivity(localClass);
    
    Intent intent = new Intent(context, UserLoginScreen.class);
    intent.putExtra("flag_fromwhere", fromWhere);
    context.startActivity(intent);
  }
  
  /**
   * Same as startScreen, plus a mobile extra that initContent copies into the mobile field when it
   * is non-empty.
   */
  public static void startScreenWithMobile(Context context, int fromWhere, String mobile) {
    Class<?> localClass = UserLoginScreen.class;
    AppUtils.closeActivity(localClass);
    
    Intent localIntent = new Intent(context, UserLoginScreen.class);
    localIntent.putExtra("flag_fromwhere", fromWhere);
    localIntent.putExtra("mobile", mobile);
    context.startActivity(localIntent);
  }
  
  @Override
  public Object parseResponse(String responseString, String paramString)
  {
    // A reply whose tag is not the current requestTag belongs to an older request and is dropped
    // here.
    if ((TextUtils.isEmpty(responseString)) || (!paramString.equals(this.requestTag))) {
      return null;
    }
    
    return LoginResponse.parse(responseString);
  }
  
  @Override
  public void initContent(Bundle paramBundle)
  {
    setContentView(R.layout.layout_user_login);
    titleBar = ((CustomTitle2)findViewById(R.id.login_title));
    backButton = ((ImageView)findViewById(R.id.back));
    backButton.setOnClickListener(new BackClickListener(this));
    forgotPasswordText = (TextView) findViewById(R.id.forget);
    actionText = (TextView) findViewById(R.id.action);
    registerText = (TextView)findViewById(R.id.registerText);
    registerText.setText("注册");
    actionText.setText("登录");
    
    requestHelper = new RequestHelper(this);
    requestHelper.setResponseListener(this);

    mobileInput = ((EditText)findViewById(R.id.userName));
    passwordInput = ((EditText)findViewById(R.id.password));
    loginButton = ((Button)findViewById(R.id.loginButton));
    passwordToggle = ((ImageView)findViewById(R.id.passwordToggle));
    
    AppUtils.bindClearButton(mobileInput, passwordToggle);
    loginButton.setOnClickListener(new LoginClickListener(this));
    
    // Without extras, the labels set above stay, no register listener is attached, and fromWhere
    // and sourceFlag keep their default of 0.
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      fromWhere = extras.getInt("flag_fromwhere");
      if (WantBorrowFragment.WANT_BORROW_ID == this.fromWhere) {
        loginRequired = true;
      }
      
      // Verification mode: the screen is relabelled, registration is hidden and the
      // forgot-password link is shown.
      if (ChoosePasswordFragment.TAG_ID == this.fromWhere) {
        actionText.setText("修改手势密码");
        loginButton.setText("验证");
        registerText.setVisibility(View.GONE);
        forgotPasswordText.setVisibility(View.VISIBLE);
      } else {
        registerText.setVisibility(View.VISIBLE);
        forgotPasswordText.setVisibility(View.GONE);
        registerText.setText("注册");
        actionText.setText("登录");
        
        registerText.setOnClickListener(new OpenRegisterListener(this));
      }
      String str = extras.getString("mobile");
      if (!TextUtils.isEmpty(str)) {
        mobileInput.setText(str);
      }
      
      commonFlag = extras.getString("isCommon");
      sourceFlag = extras.getInt("flag_fromwhere");
    }
    agreementText = ((TextView)findViewById(R.id.agreement));
    String str = agreementText.getText().toString();
    SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder(str);
    ForegroundColorSpan localForegroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_agreement_color));
    // The colour span covers the whole agreement text, from index 0 to its length.
    localSpannableStringBuilder.setSpan(localForegroundColorSpan, 0, str.length(), 33);
    agreementText.setText(localSpannableStringBuilder);
    agreementText.setOnClickListener(new LoginForgotPasswordListener(this));
    forgotPasswordText.setOnClickListener(new LoginForgotPasswordListener(this));
    
    // The saved mobile fills the field only when it is exactly 11 characters long and the field is
    // still empty, so a number passed through startScreenWithMobile takes priority. A saved
    // 10-character value is ignored.
    String mobile = AppSession.getSavedMobile(this);
    if ((!TextUtils.isEmpty(mobile)) && (mobile.length() == 11) && (TextUtils.isEmpty(mobileInput.getText().toString())))
      mobileInput.setText(mobile);
  }
  
  @Override
  public void onRequestError(Exception paramException)
  {
    AppUtils.showRequestError(this);
  }
  
  @Override
  public void onResponse(Object response, String tag)
  {
    // Any exception thrown while handling the reply, such as one from a success reply without
    // userInfo, is only printed, and the screen stays open.
    try {
      if (response == null || !(response instanceof LoginResponse))
        return;
      LoginResponse localLoginResponse = (LoginResponse)response;
      String message = localLoginResponse.message;
      // A missing message, or the literal text "null", falls back to login_general_failed. In that
      // case the success toast also shows that fallback string.
      if (TextUtils.isEmpty(message) || "null".equals(message))
        message = getString(R.string.login_general_failed);
      if (localLoginResponse.success) {
        // The saved mobile is the field's text when the reply arrives, not necessarily its text
        // when the request was sent.
        String mobile = mobileInput.getText().toString();
        AppSession.saveLogin(this, localLoginResponse.userInfo.userId, mobile, deviceId, localLoginResponse.userInfo.signature, localLoginResponse.userInfo.token);
        AppSession.loggedIn = true;

        if ((!TextUtils.isEmpty(commonFlag)) && ("2".equals(commonFlag)))
          AppUtils.recordFragment(InvestDetailFragment.CLASS_ID);
        InviteFragment.cachedShareInfos = null;
        // Connectivity is checked when the reply arrives. Offline, both modes launch
        // MainReturnFragment. Online, only verification mode launches FinishFragment, and a normal
        // login just shows a toast. Both verification paths clear passwordDirty and
        // returnedToMain, and finish runs after either branch.
        if (!NetworkUtils.isConnected(this)) {
          if (ChoosePasswordFragment.TAG_ID == fromWhere) {
            DialogUtil.showToast(this, "验证成功");
            ChoosePasswordFragment.passwordDirty = false;
            MainReturnFragment.returnedToMain = false;
          } else {
            DialogUtil.showToast(this, message);
          }
          YZContentScreen.launch(this, MainReturnFragment.classId);
        } else {
          if (ChoosePasswordFragment.TAG_ID == fromWhere) {
            DialogUtil.showToast(this, "验证成功");
            ChoosePasswordFragment.passwordDirty = false;
            MainReturnFragment.returnedToMain = false;
            YZContentScreen.launch(this, FinishFragment.classId);
          } else {
            DialogUtil.showToast(this, message);
          }
        }
        finish();
      } else {
        // A failed login keeps the screen open and shows the message in a dialog.
        DialogUtil.showMessageDialog(this, message);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // Opens the debug screen when the entered text matches the stored hash.
  public boolean checkSecretCode(EditText input)
  {
    // Returns true only when the debug screen was launched; empty input returns false without
    // being hashed.
    boolean bool = false;
    String str = input.getText().toString();
    if ((!TextUtils.isEmpty(str)) && (HashUtils.hash(str).equals("bbb5e52a8095ec78b58e236f9a18f0ef"))) {
      YZContentScreen.launch(this, DebugTableFragment.classId);
      bool = true;
    }
    return bool;
  }
  
  /**
   * Runs from onBackPressed before the superclass handles back. Leaving a screen opened with
   * MainScreen.REQUEST_CODE starts MainScreen. Leaving verification mode sets passwordDirty to
   * true, the reverse of what a successful verification sets in onResponse.
   */
  public void handleExit() {
    if (sourceFlag == MainScreen.REQUEST_CODE) {
      MainScreen.start(this);
    }
    if (ChoosePasswordFragment.TAG_ID == sourceFlag) {
      ChoosePasswordFragment.passwordDirty = true;
    }
  }
  
  @Override
  public void onBackPressed() {
    handleExit();
    super.onBackPressed();
  }
  
  @Override
  public void onHeadClickBack(View paramView) {}
  
  @Override
  public void onHeadClickSet(View paramView) {
  }
  
  @Override
  public void onHeadClickShare(View paramView) {}
  
  @Override
  public void onPause()
  {
    super.onPause();
    // Same call pair as the other screens, with this screen's name as the string argument.
    com.umeng.a.f.b("UserLoginScreen");
    com.umeng.a.f.a(this);
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    com.umeng.a.f.a("UserLoginScreen");
    com.umeng.a.f.b(this);
  }

}
