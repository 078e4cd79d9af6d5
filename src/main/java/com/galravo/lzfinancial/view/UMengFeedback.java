/*
 * Activity with a list, a text input with a send button and a pull-to-refresh layout, all wired up
 * in onCreate. onCreate builds the views, creates the com.umeng.fb objects and the adapter, and
 * then attaches the logged-in user's mobile number to the agent's info. On every resume,
 * refreshList hands a FeedbackSyncCallback to feedbackSync and redraws the adapter, so it depends
 * on onCreate having run. requestFeedback posts typed text through a RequestHelper that is created
 * on first use. parseResponse accepts only replies tagged with the latest request.
 */
package com.galravo.lzfinancial.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.widget.CustomTitle;
import com.galravo.lzfinancial.widget.TitleActionListener;
import com.galravo.lzfinancial.galravo.response.FeedbackResponse;

import java.util.HashMap;
import java.util.Map;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;

public class UMengFeedback
  extends Activity
  implements TitleActionListener, ResponseListener
{
  private final int typeReply = 2;
  private final int typeUser = 0;
  private final int typeDev = 1;
  com.umeng.fb.a_2 feedbackAgent;
  com.umeng.fb.f.a_2 feedbackSync;
  ListView feedbackList;
  /**
   * Built during construction, so it is bound to the looper of the thread that creates the
   * activity.
   */
  Handler handler = new FeedbackHandler(this);
  private Button sendButton;
  FeedbackAdapter feedbackAdapter;
  EditText contentInput;
  Context context;
  private CustomTitle titleBar;
  private final String className = UMengFeedback.class.getName();
  SwipeRefreshLayout refreshLayout;
  private RequestHelper requestHelper;
  private String requestTag;
  
  /**
   * Does nothing unless a user is logged in. It takes the object from feedbackAgent.c() or a new
   * one when that is null, adds the mobile under the key phone to its map (keeping any other
   * entries), and stores it back on the agent. Only then does it start the UserInfoUploadRunnable
   * thread.
   */
  private void uploadUserInfo()
  {
    if (AppSession.loggedIn)
    {
      com.umeng.fb.f.o feedbackInfo = this.feedbackAgent.c();
      if (feedbackInfo == null) {
        feedbackInfo = new com.umeng.fb.f.o();
      }
      Map extra = feedbackInfo.c();
      if (extra == null) {
        extra = new HashMap<>();
      }
      // Assumes AppSession.userInfo is non-null whenever loggedIn is true.
      extra.put("phone", AppSession.userInfo.mobile);
      
      feedbackInfo.a(extra);
      this.feedbackAgent.a(feedbackInfo);
      
      new Thread(new UserInfoUploadRunnable(this)).start();
    }
  }
  
  /**
   * The new tag is stored before sending, so a late reply to an earlier request no longer matches
   * in parseResponse and is dropped. Needs a logged-in session for userInfo.userId. No progress
   * display is shown for this post.
   */
  void requestFeedback(String content)
  {
    this.requestTag = ApiRequests.saveFeedback(content, String.valueOf(AppSession.userInfo.userId));
    initRequestHelper();
    this.requestHelper.setShowProgress(false);
    this.requestHelper.request(this.requestTag, "http_post");
  }
  
  private void initViews() {
    feedbackList = ((ListView)findViewById(R.id.feedbackList));
    sendButton = ((Button)findViewById(R.id.send_button));
    contentInput = ((EditText)findViewById(R.id.content_input));
    refreshLayout = ((SwipeRefreshLayout)findViewById(R.id.refreshLayout));
    sendButton.setOnClickListener(new SendClickListener(this));
    refreshLayout.setOnRefreshListener(new RefreshListener(this));
  }
  
  final void refreshList() {
    feedbackSync.a(new FeedbackSyncCallback(this));
    feedbackAdapter.notifyDataSetChanged();
  }

  /**
   * Created once and reused; the response listener is attached only when the helper is created.
   */
  private void initRequestHelper() {
    if (requestHelper == null) {
      requestHelper = new RequestHelper(this);
      requestHelper.setResponseListener(this);
    }
  }
  
  @Override
  public Object parseResponse(String responseString, String tag)
  {
    // Empty bodies and responses whose tag is not the latest request tag yield null, which
    // onResponse ignores.
    if ((TextUtils.isEmpty(responseString)) || (!tag.equals(this.requestTag))) {
      return null;
    }
    return FeedbackResponse.parse(responseString);
  }
  
  @Override
  public void onRequestError(Exception e) {}
  
  @Override
  public void onResponse(Object response, String tag)
  {
    if ((response == null) || (!(response instanceof FeedbackResponse))) {
      return;
    }
  }
  
  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    requestWindowFeature(1);
    setContentView(R.layout.layout_api_feedback);
    titleBar = ((CustomTitle)findViewById(R.id.feedback_title));
    titleBar.setActionListener(this);
    context = this;
    initViews();
    
    feedbackAgent = new com.umeng.fb.a_2(this);
    com.umeng.fb.a_2 agent = new com.umeng.fb.a_2(this);
    feedbackSync = agent.b();
    feedbackAgent.d();
    // onResume's refreshList needs both feedbackSync and the adapter, which holds because onCreate
    // always finishes before onResume.
    feedbackAdapter = new FeedbackAdapter(this);
    feedbackList.setAdapter(feedbackAdapter);
    uploadUserInfo();
  }
  
  @Override
  public void onHeadClickBack(View paramView) {
    finish();
  }
  
  @Override
  public void onHeadClickSet(View paramView) {}
  
  @Override
  public void onHeadClickShare(View paramView) {}
  
  @Override
  protected void onResume()
  {
    super.onResume();
    // Runs on every return to the foreground, including the first one after onCreate.
    refreshList();
  }
}
