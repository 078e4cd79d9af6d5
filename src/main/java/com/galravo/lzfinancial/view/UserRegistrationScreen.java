/*
 * Registration screen: the user asks for a code for a mobile number and then submits the
 * registration. Both replies come back through one RequestHelper that shows progress. The requests
 * are told apart by codeRequestTag and registerRequestTag: parseResponse compares each reply's tag
 * with these to pick SendCodeResponse or RegisterResponse, and onResponse then branches on the
 * parsed type. SendCodeClickListener and RegisterClickListener are created with this screen in
 * initContent. A successful registration passes UserLoginScreen.class to AppUtils.closeActivity
 * and finishes. When the adv10005 channel supplied a device phone, it first sends one more request
 * built by ApiRequests.sendOfferCallback.
 */
package com.galravo.lzfinancial.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.WindowsManager;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.widget.CustomTitle;
import com.galravo.lzfinancial.widget.TitleActionListener;
import com.galravo.lzfinancial.galravo.response.BaseResponse;
import com.galravo.lzfinancial.galravo.response.RegisterResponse;
import com.galravo.lzfinancial.galravo.response.SendCodeResponse;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.UriPathResolver;

public class UserRegistrationScreen extends WindowsManager
  implements TitleActionListener, ResponseListener
{
  /**
   * Identity hash of the class, as with SettingViewScreen.screenId; it may differ between process
   * runs.
   */
  public static final int screenId = UserRegistrationScreen.class.hashCode();
  Button codeButton;
  EditText codeInput;
  EditText mobileInput;
  EditText passwordInput;
  EditText confirmInput;
  private CustomTitle titleBar;
  /**
   * Read only by the registration success branch, as the code argument of sendOfferCallback.
   */
  String inputCode;
  RequestHelper requestHelper;
  String codeRequestTag;
  String registerRequestTag;
  private String devicePhone;
  private TextView loginText;
  private final String logTag = "UserRegistrationScreen";
  private Button submitButton;
  private String sessionToken;
  public int countdownSeconds = 60;

  /**
   * No extras are passed, and initContent reads none.
   */
  public static void start(Context context) {
    context.startActivity(new Intent(context, UserRegistrationScreen.class));
  }
  
  // Maps the UMENG_CHANNEL meta-data to the server's channel code.
  final String getChannelCode() {
    String umengChannel = UriPathResolver.getMetaData(this, "UMENG_CHANNEL");
    // The initial value is kept when no literal matches, including a null channel. equals is
    // called on each literal, so a null channel never throws. Example: "cpa1" gives "10036".
    String channelCode = "";
    if ("baidu".equals(umengChannel)) {
        channelCode = "10006";
    } else if ("91phone".equals(umengChannel)) {
        channelCode = "10007";
    } else if ("hiapk".equals(umengChannel)) {
        channelCode = "10004";
    } else if ("wandoujia".equals(umengChannel)) {
        channelCode = "10003";
    } else if ("gdtyyb".equals(umengChannel)) {
        channelCode = "10008";
    } else if ("tencent".equals(umengChannel)) {
        channelCode = "10009";
    } else if ("uc".equals(umengChannel)) {
        channelCode = "10010";
    } else if ("wangyi".equals(umengChannel)) {
        channelCode = "10011";
    } else if ("xiaomi".equals(umengChannel)) {
        channelCode = "10012";
    } else if ("anzhi".equals(umengChannel)) {
        channelCode = "10013";
    } else if ("anzhuoapk".equals(umengChannel)) {
        channelCode = "10014";
    } else if ("huawei".equals(umengChannel)) {
        channelCode = "10015";
    } else if ("lenovo".equals(umengChannel)) {
        channelCode = "10016";
    } else if ("liqu".equals(umengChannel)) {
        channelCode = "10017";
    } else if ("m3g".equals(umengChannel)) {
        channelCode = "10018";
    } else if ("m360".equals(umengChannel)) {
        channelCode = "10019";
    } else if ("meizu".equals(umengChannel)) {
        channelCode = "10020";
    } else if ("mumayi".equals(umengChannel)) {
        channelCode = "10021";
    } else if ("nduo".equals(umengChannel)) {
        channelCode = "10022";
    } else if ("oppo".equals(umengChannel)) {
        channelCode = "10023";
    } else if ("appchina".equals(umengChannel)) {
        channelCode = "10024";
    } else if ("ard9".equals(umengChannel)) {
        channelCode = "10025";
    } else if ("china10086".equals(umengChannel)) {
        channelCode = "10026";
    } else if ("eoemarket".equals(umengChannel)) {
        channelCode = "10027";
    } else if ("gfan".equals(umengChannel)) {
        channelCode = "10028";
    } else if ("taobao".equals(umengChannel)) {
        channelCode = "10029";
    } else if ("sinaweibo".equals(umengChannel)) {
        channelCode = "10030";
    } else if ("yybwm".equals(umengChannel)) {
        channelCode = "10031";
    } else if ("pinyou".equals(umengChannel)) {
        channelCode = "10032";
    } else if ("jrtt".equals(umengChannel)) {
        channelCode = "10033";
    } else if ("mediav".equals(umengChannel)) {
        channelCode = "10034";
    } else if ("sinafy".equals(umengChannel)) {
        channelCode = "10035";
    } else if ("cpa1".equals(umengChannel)) {
        channelCode = "10036";
    } else if ("gdtwm".equals(umengChannel)) {
        channelCode = "10037";
    } else if ("gdtys".equals(umengChannel)) {
        channelCode = "10038";
    } else if ("souhuhuisuan".equals(umengChannel)) {
        channelCode = "10039";
    } else if ("mediavyd".equals(umengChannel)) {
        channelCode = "10040";
    } else if ("cpa2".equals(umengChannel)) {
        channelCode = "10041";
    } else if ("wnl".equals(umengChannel)) {
        channelCode = "10042";
    } else if ("baidusz".equals(umengChannel)) {
        channelCode = "10043";
    } else if ("momo".equals(umengChannel)) {
        channelCode = "10044";
    } else if ("xiaomisd".equals(umengChannel)) {
        channelCode = "10045";
    } else if ("shenma".equals(umengChannel)) {
        channelCode = "10046";
    } else if ("momoldy".equals(umengChannel)) {
        channelCode = "10047";
    } else if ("gdtkp".equals(umengChannel)) {
        channelCode = "10048";
    } else if ("ydzx".equals(umengChannel)) {
        channelCode = "10049";
    } else if ("momo2".equals(umengChannel)) {
        channelCode = "10050";
    } else if ("momoldy2".equals(umengChannel)) {
        channelCode = "10051";
    } else if ("youmi".equals(umengChannel)) {
        channelCode = "10052";
    } else if ("sz360".equals(umengChannel)) {
        channelCode = "10053";
    }
    return channelCode;
  }
  
  /**
   * Called once from initContent, so every request from this screen, including the offer callback,
   * shares this helper and shows progress.
   */
  private void initRequestHelper() {
    requestHelper = new RequestHelper(this);
    requestHelper.setResponseListener(this);
    requestHelper.setShowProgress(true);
  }
  
  @Override
  public Object parseResponse(String responseString, String tag) {
    // The parser is chosen by which stored tag matches. An unknown tag returns null, which
    // onResponse ignores.
    if (TextUtils.isEmpty(responseString))
      return null;
    BaseResponse response = null;
    // Each reply is compared with the latest stored tag of each kind, so a reply to a code request
    // whose tag has since been replaced parses to null.
    if (tag.equals(codeRequestTag)) {
      response = SendCodeResponse.parse(responseString);
    } else if (tag.equals(registerRequestTag)) {
      response = RegisterResponse.parse(responseString);
    }
    return response;
  }
  
  @Override
  public void initContent(Bundle paramBundle) {
    setContentView(R.layout.layout_user_registration);
    TextView actionText = (TextView)findViewById(R.id.action);
    loginText = ((TextView)findViewById(R.id.registerText));
    loginText.setText("登录");
    loginText.setOnClickListener(new RegisterToLoginListener(this));
    actionText.setText("注册");
    
    titleBar = ((CustomTitle)findViewById(R.id.regis_title));
    titleBar.setActionListener(this);
    codeButton = ((Button)findViewById(R.id.getCodeButton));
    codeButton.setOnClickListener(new SendCodeClickListener(this));
    mobileInput = ((EditText)findViewById(R.id.userMobile));
    codeInput = ((EditText)findViewById(R.id.userCode));
    submitButton = ((Button)findViewById(R.id.submitButton));
    passwordInput = ((EditText)findViewById(R.id.password1));
    confirmInput = ((EditText)findViewById(R.id.password2));
    
    ImageView imageViewMobileClear = (ImageView)findViewById(R.id.deleteMobile);
    AppUtils.bindClearButton(mobileInput, imageViewMobileClear);
    
    // Only the adv10005 channel reads the device phone. For any other channel devicePhone stays
    // null, and the success branch of onResponse then skips the offer callback.
    String channelCode = UriPathResolver.getMetaData(this, "UMENG_CHANNEL");
    if ("adv10005".equals(channelCode)) {
      devicePhone = AppSession.getDevicePhone(this);
    }
    
    submitButton.setOnClickListener(new RegisterClickListener(this));
    // Must run here, because the registration success branch calls requestHelper.request.
    initRequestHelper();
  }
  
  @Override
  public void onRequestError(Exception paramException) {
    AppUtils.showRequestError(this);
  }
  
  @Override
  public void onResponse(Object response, String tag) {
    // Null covers both empty bodies and unmatched tags from parseResponse.
    if (response == null) {
      return;
    }
    try {
      if ((response instanceof SendCodeResponse)) {
        SendCodeResponse localSendCodeResponse = (SendCodeResponse)response;
        // Saves the field's current text, which may differ from the number the code was sent to if
        // the user has edited it since.
        if (localSendCodeResponse.success) {
          DialogUtil.showMessageDialog(this, "验证码已发送");
          AppSession.saveMobile(this, mobileInput.getText().toString());
        } else if (localSendCodeResponse.resultCode == 1) {
          DialogUtil.showDialog(this, localSendCodeResponse.message, getString(R.string.login), new AutoLoginRunnable(this)); } else {
          showAlert(localSendCodeResponse.message);
        } 
        return;
      } 
      if ((response instanceof RegisterResponse)) {
        RegisterResponse localRegisterResponse = (RegisterResponse)response;
        if (localRegisterResponse.success) {
          // The offer callback is sent only when initContent read a device phone. Its tag is kept
          // in sessionToken, which parseResponse never compares, so its reply parses to null and
          // is ignored.
          if (!TextUtils.isEmpty(devicePhone)) {
            sessionToken = ApiRequests.sendOfferCallback(devicePhone, inputCode);
            requestHelper.request(sessionToken);
          } 
          showToast(localRegisterResponse.message);
          
          Class<?> activity = UserLoginScreen.class;
          AppUtils.closeActivity(activity);
          
          finish();
        } else {
          showAlert(localRegisterResponse.message);
        }
        return;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Each call makes its own Handler on the calling thread's looper and posts one CountdownTask
   * 1000 ms later. This method posts only that first run; the handler is also handed to the task.
   */
  public void startCountdown() {
    Handler localHandler = new Handler();
    Runnable localRunnable = new CountdownTask(this, localHandler);
    localHandler.postDelayed(localRunnable, 1000L);
  }
  
  @Override
  public void onHeadClickBack(View paramView)
  {
    finish();
  }
  
  @Override
  public void onHeadClickSet(View paramView) {}
  
  @Override
  public void onHeadClickShare(View paramView) {}
  
  @Override
  public void onPause()
  {
    super.onPause();
    // Same call pair as the other screens, with this screen's name as the string argument.
    com.umeng.a.f.b("UserRegistrationScreen");
    com.umeng.a.f.a(this);
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    com.umeng.a.f.a("UserRegistrationScreen");
    com.umeng.a.f.b(this);
  }
}
