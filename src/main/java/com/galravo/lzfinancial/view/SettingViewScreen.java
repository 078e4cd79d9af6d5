/*
 * Settings screen that builds a list of labelled rows from its layout, sends each row tap to a
 * target screen, and updates the login-dependent rows on every resume. initContent has to run
 * first. It looks up every row and the status text, registers this screen as the listener for all
 * of them and for the title bar, and then labels the rows through setupRows; every later method
 * assumes those fields are set. onClick tells the rows apart by reference and launches
 * YZContentScreen with a fragment id, or opens UMengFeedback for the feedback row. onResume reads
 * AppSession.loggedIn each time, so the rows follow the session without rebuilding the screen.
 */
package com.galravo.lzfinancial.view;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.WindowsManager;
import com.galravo.lzfinancial.fragment.AboutUsFragment;
import com.galravo.lzfinancial.fragment.AboutUsFragment2;
import com.galravo.lzfinancial.fragment.ChoosePasswordFragment;
import com.galravo.lzfinancial.fragment.GuidesFragment;
import com.galravo.lzfinancial.fragment.InviteFragment;
import com.galravo.lzfinancial.fragment.ShareFragment;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.widget.CustomTitle;
import com.galravo.lzfinancial.widget.TitleActionListener;

import qualalio.android.b89.widget.BiLineRow;
import qualalio.android.b89.widget.OnIBListener;

public class SettingViewScreen extends WindowsManager implements TitleActionListener, OnIBListener {

    /**
     * Class does not override hashCode, so this is the identity hash of the class object: fixed
     * within one process run but possibly different between runs, so it should not be stored.
     */
    public static final int screenId = SettingViewScreen.class.hashCode();
    private final String logTag = "SettingViewScreen";
    private CustomTitle titleBar;
    private BiLineRow aboutRow;
    private BiLineRow guideRow;
    private BiLineRow feedbackRow;
    private BiLineRow accountRow;
    private TextView statusText;
    private BiLineRow passwordRow;
    private BiLineRow contactRow;
    private BiLineRow easterEggRow;
    private BiLineRow inviteRow;
    /**
     * Taps on the easterEgg row, counted by checkEasterEgg. Between taps it is always 0 to 8, and
     * it is not reset on pause, so taps add up across visits while this instance lives.
     */
    private int clickCount;

    public SettingViewScreen() {
    }

    /**
     * Runs at the end of initContent, after every row field is assigned; called earlier it would
     * hit null fields. The account row gets no name here.
     */
    private void setupRows() {
        aboutRow.setName("关于我们");
        guideRow.setName("新手指引");
        feedbackRow.setName("我要吐槽");
        // Parameters for the invite row's description, applied after its text and size are set.
        FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-2, -1);
        localLayoutParams.gravity = 5;
        inviteRow.setName("邀请好友");
        inviteRow.setDescVisibility(0);
        inviteRow.setDescDrawLeft(null);
        inviteRow.setDescTextSize(15);
        inviteRow.setDescText("赢取红包");
        inviteRow.setDescLayoutParams(localLayoutParams);
        passwordRow.setName("密码管理");
        contactRow.setName("联系我们");
        easterEggRow.setContentVisibility(4);
    }

    final void cleanUp() {
    }

    /**
     * Logged-out state used by onResume. Only the password row is hidden; the account row's
     * visibility is left unchanged.
     */
    private void resetStatus() {
        statusText.setText(getString(R.string.default_status_text));
        passwordRow.setVisibility(View.GONE);
    }

    // Returns true on every ninth tap and restarts the count.
    private boolean checkEasterEgg() {
        int i = 1;
        clickCount += 1;
        if (clickCount < 9)
            i = 0;
        else
            clickCount = 0;
        return i != 0;
    }

    @Override
    public void initContent(Bundle paramBundle) {
        // The layout must be set before the findViewById calls below, which otherwise return null.
        setContentView(R.layout.layout_setting_1);
        titleBar = ((CustomTitle) findViewById(R.id.customTitle));
        aboutRow = ((BiLineRow) findViewById(R.id.layout1));
        guideRow = ((BiLineRow) findViewById(R.id.layout2));
        feedbackRow = ((BiLineRow) findViewById(R.id.layout3));
        accountRow = ((BiLineRow) findViewById(R.id.layout4));
        passwordRow = ((BiLineRow) findViewById(R.id.layout6));
        easterEggRow = ((BiLineRow) findViewById(R.id.easterEgg));
        contactRow = ((BiLineRow) findViewById(R.id.layout7));
        inviteRow = ((BiLineRow) findViewById(R.id.layout8));
        statusText = ((TextView) findViewById(R.id.statusText));

        aboutRow.setOnIBListener(this);
        guideRow.setOnIBListener(this);
        feedbackRow.setOnIBListener(this);
        accountRow.setOnIBListener(this);
        passwordRow.setOnIBListener(this);
        easterEggRow.setOnIBListener(this);
        contactRow.setOnIBListener(this);
        inviteRow.setOnIBListener(this);
        titleBar.setActionListener(this);
        statusText.setOnClickListener(new StatusClickListener(this));
        setupRows();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cleanUp();
    }

    @Override
    public void onClick(View paramView) {
        // Created for every tap, but filled and used only by the contact branch.
        Bundle localBundle = new Bundle();
        // Rows are matched by reference; a view that matches no branch does nothing.
        if (paramView == feedbackRow) {
            openScreen(UMengFeedback.class);
        } else if (paramView == passwordRow) {
            YZContentScreen.launch(this, ChoosePasswordFragment.TAG_ID);
        } else if (paramView == accountRow) {
            YZContentScreen.launch(this, ShareFragment.classId);
        } else if (paramView == this.easterEggRow) {
            if (checkEasterEgg()) {
            }
        } else if (paramView == aboutRow) {
            YZContentScreen.launch(this, AboutUsFragment2.FRAGMENT_ID);
        } else if (paramView == guideRow) {
            YZContentScreen.launch(this, GuidesFragment.FRAGMENT_ID);
        } else if (paramView == contactRow) {
            // The contact row reuses AboutUsFragment with us_type set to 1 in the extras, while
            // the about row opens AboutUsFragment2 with no extras.
            localBundle.putInt("us_type", 1);
            YZContentScreen.launchWithExtras(this, AboutUsFragment.fragmentId, localBundle);
        } else if (paramView == inviteRow) {
            YZContentScreen.launch(this, InviteFragment.FRAGMENT_ID);
        }
    }

    @Override
    public void onHeadClickBack(View paramView) {
        cleanUp();
        finish();
    }

    @Override
    public void onHeadClickSet(View paramView) {
    }

    @Override
    public void onHeadClickShare(View paramView) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume calls a with the screen name and b with the activity; here the roles swap, with
        // b taking the name and a taking the activity.
        com.umeng.a.f.b("SettingViewScreen");
        com.umeng.a.f.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.a.f.a("SettingViewScreen");
        com.umeng.a.f.b(this);
        // A logged-in session shows both the account and password rows, along with the welcome
        // text.
        if (AppSession.loggedIn) {
            statusText.setText(getString(R.string.welcome_txt));
            accountRow.setVisibility(View.VISIBLE);
            passwordRow.setVisibility(View.VISIBLE);
        } else {
            resetStatus();
        }
    }
}
