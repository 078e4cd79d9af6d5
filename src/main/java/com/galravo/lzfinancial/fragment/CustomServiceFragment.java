/*
 * Builds the customer service tab: a call button, a phone number text in two font sizes, a login
 * or logout button, and four rows for online service, announcements, FAQ and about us. Clicks on
 * the two buttons go to separate listener classes that hold this fragment. Row clicks arrive in
 * onClick, which opens content screens or, for a logged-in user, the Udesk chat after passing the
 * session token. The button label follows AppSession.loggedIn and is refreshed on each resume. No
 * requests are sent here, so the response callbacks do nothing.
 */
package com.galravo.lzfinancial.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;

import java.util.HashMap;

import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.ImageCache;
import qualalio.android.b89.util.ImageSelector;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.view.MainScreen;
import com.galravo.lzfinancial.view.YZContentScreen;
import com.galravo.lzfinancial.widget.MyAccountLineRow;
import com.galravo.lzfinancial.widget.ViewClickListener;

public class CustomServiceFragment extends BaseFragment implements ViewClickListener, ResponseListener {

    /**
     * Passed as the request code whenever the login screen is started from this tab, by
     * LoginRunnable and by LogoutClickListener.
     */
    public static final int classId = CustomServiceFragment.class.hashCode();
    private final String tag = "CustomServiceFragment";

    public static String customerServiceTitle = "客服";// 标题
    private ImageSelector imageLoader;

    private Button loginButton;
    private Button callButton;
    private MyAccountLineRow onlineServiceRow;
    private MyAccountLineRow announcementRow;
    private MyAccountLineRow faqRow;
    private MyAccountLineRow aboutUsRow;

    public static CustomServiceFragment newInstance() {
        return new CustomServiceFragment();
    }

    /**
     * The thumbnail size is the longer screen edge divided by ten; for example, a 1080 by 1920
     * pixel screen gives 192.
     */
    private void initImageLoader() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int defaultSize = dm.heightPixels > dm.widthPixels ? dm.heightPixels : dm.widthPixels;
        defaultSize = defaultSize / 10;
        ImageCache cache = new ImageCache(getActivity(), "thumbs_589564716209823750");
        cache.setMemCacheSizePercent(getActivity(), 0.25f);
        imageLoader = new ImageSelector(getActivity(), defaultSize);
        imageLoader.setLoadingImage((Bitmap) null);
    }

    private void bindRows() {
        onlineServiceRow.setName("在线客服");
        onlineServiceRow.setDescDrawLeft(null);
        onlineServiceRow.setPicImage(2130837976);
        // One right-aligned, full-height layout params object is shared by the first three rows;
        // the about-us row keeps its own.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.RIGHT;
        onlineServiceRow.setDescLayoutParams(lp);

        announcementRow.setName("星河公告");
        announcementRow.setDescDrawLeft(null);
        announcementRow.setPicImage(2130837975);
        announcementRow.setDescLayoutParams(lp);

        faqRow.setName("常见问题");
        faqRow.setDescDrawLeft(null);
        faqRow.setPicImage(2130837677);
        faqRow.setDescLayoutParams(lp);

        aboutUsRow.setName("关于我们");
        aboutUsRow.setDescDrawLeft(null);
        aboutUsRow.setPicImage(2130837563);

    }

    /**
     * Casts the host activity to MainScreen, so this fragment must be hosted there or the cast
     * throws.
     */
    private void hideUnreadBadge() {
        ((MainScreen) getActivity()).getTitleBar().getUnReadMessage()
                .setCountTextViewVisable(View.INVISIBLE);
    }

    @Override
    public Object parseResponse(String responseString, String requestTag) {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v == announcementRow) {
            YZContentScreen.launch(getActivity(), NoticeFragment.FRAGMENT_ID);
        } else if (v == aboutUsRow) {
            YZContentScreen.launch(getActivity(), AboutUsFragment2.FRAGMENT_ID);
        } else if (v == onlineServiceRow) {
            // Online service needs a session token, so a logged-out user gets a prompt whose
            // confirm action opens login; no cancel action is passed.
            if (!AppSession.loggedIn) {
                DialogUtil.showDialog(getActivity(), "提示", "请先登录", "确定", new LoginRunnable(this), "取消", null);
            } else {
                // The Udesk user is set from the token with an empty map of extra fields before
                // the robot or conversation screen is shown.
                UdeskSDKManager.getInstance().setUserInfo(getActivity(), AppSession.userInfo.token, new HashMap<String, String>());
                UdeskSDKManager.getInstance().showRobotOrConversation(getActivity());
            }
        } else if (v == faqRow) {
            YZContentScreen.launch(getActivity(), CommonProblemFragment.FRAGMENT_ID);
        }
    }

    @Override
    public void onResponse(Object response, String requestTag) {

    }


    @Override
    public void onRequestError(Exception error) {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2130903108, null);
        callButton = (Button) rootView.findViewById(R.id.call);
        callButton.setOnClickListener(new ServicePhoneClickListener(this));
        initImageLoader();
        TextView telephone = (TextView) rootView.findViewById(R.id.telephone);
        SpannableString spanText = new SpannableString(telephone.getText());
        // The first 12 characters get 28 dp and the rest get 13 dp. The layout's text must be at
        // least 12 characters long, or setSpan throws.
        spanText.setSpan(new AbsoluteSizeSpan(28, true), 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new AbsoluteSizeSpan(13, true), 12, telephone.getText().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        telephone.setText(spanText);
        loginButton = (Button) rootView.findViewById(R.id.logout_button);
        // Only the logged-out label is set here; onResume sets both labels, which also covers
        // coming back from the login screen.
        if (!AppSession.loggedIn) {
            loginButton.setText("登录");
        }
        loginButton.setOnClickListener(new LogoutClickListener(this));
        onlineServiceRow = (MyAccountLineRow) rootView.findViewById(R.id.online_service);
        announcementRow = (MyAccountLineRow) rootView.findViewById(R.id.announcement);
        faqRow = (MyAccountLineRow) rootView.findViewById(R.id.faq);
        aboutUsRow = (MyAccountLineRow) rootView.findViewById(R.id.about_us);
        onlineServiceRow.setOnMyAccountClickListener(this);
        announcementRow.setOnMyAccountClickListener(this);
        faqRow.setOnMyAccountClickListener(this);
        aboutUsRow.setOnMyAccountClickListener(this);
        bindRows();
        return rootView;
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
        if (!AppSession.loggedIn) {
            loginButton.setText("登录");
        } else {
            loginButton.setText("退出登录");
        }
    }

    @Override
    public void onStart(){
        super.onStart();
        // Hides the unread-message count in the title bar each time this fragment starts.
        hideUnreadBadge();
    }

}
