/*
 * Runs the main tabbed screen: a bottom menu picks one of four tabs shown inside a
 * TabContentFragment, and the custom title bar is visible only on the settings tab. Launch helpers
 * can pass a target fragment ID as flag_content. initContent reads it, onResume turns it into a
 * tab switch, and onPause clears it. Tabs other than home send a logged-out user to
 * UserLoginScreen. If a lock pattern is saved and lockEnabled is true, creation hands off to
 * LockPattern and finishes this screen.
 */
package com.galravo.lzfinancial.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.android.yzloan.YZloanApplication;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.WindowsManager;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.data.AppStartup;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.fragment.CustomServiceFragment;
import com.galravo.lzfinancial.fragment.HomeFragment;
import com.galravo.lzfinancial.fragment.MyAccountFragment;
import com.galravo.lzfinancial.fragment.PersonalInfoFragment;
import com.galravo.lzfinancial.fragment.RecordListFragment;
import com.galravo.lzfinancial.fragment.TabContentFragment;
import com.galravo.lzfinancial.widget.CustomBottomMenu2;
import com.galravo.lzfinancial.widget.CustomTitle;
import com.galravo.lzfinancial.widget.TitleActionListener;

import qualalio.android.b89.util.ImageCache;
import qualalio.android.b89.util.ImageSelector;
import qualalio.android.b89.widget.FlowPanelView;
import qualalio.songmaya.jsyl.storage.PatternStorage;

/**
 * 主页,包含功能首页，个人中心，系统设置
 */
public class MainScreen extends WindowsManager implements View.OnClickListener, TitleActionListener {
    /**
     * Derived from the class hash, so it stays fixed for the life of the process;
     * PasswordResetScreen also passes it when opening login.
     */
    public static final int REQUEST_CODE = MainScreen.class.hashCode();
    /**
     * Static switch checked in initContent; while it is true, a saved pattern sends the user to
     * LockPattern instead of keeping this screen open.
     */
    public static boolean lockEnabled = true;
    CustomBottomMenu2 bottomMenu;
    CustomTitle titleBar;
    PopupWindow popupWindow;
    Handler handler = new Handler();
    private YZloanApplication app;
    private FrameLayout contentFrame;
    private TabSwitcher tabSwitcher;
    private TabContentFragment contentFragment;
    private int selectedTab;
    private int contentType, contentSubType;
    private ImageSelector imageLoader;
    private long lastBackPressTime = 0;
    /**
     * Indexed by tab number 0 to 3; only index 3 is used here, as the title text for the settings
     * tab.
     */
    private String[] tabTitles = {"指尖贷", "我的资料", "我的账户", "设置"};
    private final int delayMillis = 2000;

    public MainScreen() {
    }

    /**
     * 启动
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        AppUtils.closeActivity(MainScreen.class);
        Intent intent = new Intent(context, MainScreen.class);
        context.startActivity(intent);
    }

    /**
     * *主页中的Fragment的id
     *
     * @param context
     * @param contentId Fragment的id
     */
    public static void startWithContent(Context context, int contentId) {
        AppUtils.closeActivity(MainScreen.class);
        Intent intent = new Intent(context, MainScreen.class);
        // contentId is compared in updateContentFragment against four fragment IDs; any other
        // value leaves the current tab unchanged.
        intent.putExtra("flag_content", contentId);
        context.startActivity(intent);
    }

    /**
     * 启动主页，同时关闭上下文所在的Activity
     *
     * @param context 上下文
     */
    public static void startAndFinish(Context context) {
        AppUtils.closeActivity(MainScreen.class);
        // Unlike start, this also resets the screen stack through AppUtils and finishes the caller
        // when it is an Activity.
        AppUtils.resetScreens(context);
        Intent intent = new Intent(context, MainScreen.class);
        context.startActivity(intent);
        if (context instanceof Activity)
            ((Activity) context).finish();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Without flag_content the home tab is the target; a type_content of 0 means the fragment
        // is built without a subtype.
        contentType = intent.getIntExtra("flag_content", HomeFragment.classTag);
        contentSubType = intent.getIntExtra("type_content", 0);
    }

    private void initThumbnailLoader() {
        app = (YZloanApplication) getApplication();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Half the longer screen side, e.g. 1920×1080 gives 1920 / 2 = 960 pixels, used as the
        // thumbnail size limit.
        int maxSize = (metrics.heightPixels > metrics.widthPixels ? metrics.heightPixels : metrics.widthPixels) / 2;
        ImageCache cache = new ImageCache(this, "thumbs_589564716209823750");
        cache.setMemCacheSizePercent(this, 0.25f);

        imageLoader = new ImageSelector(this, maxSize);
        imageLoader.setLoadingImage((Bitmap) null);
        imageLoader.addImageCache(app, cache);
    }

    private void updateContentFragment() {
        // Refreshes first, then maps contentType to a tab index: account 2, custom service 3, home
        // 0, personal info 1. Any other value, including the 0 set in onPause unless a compared ID
        // equals 0, leaves the tab as it is.
        contentFragment.refresh();

        if (contentType == MyAccountFragment.CLASS_ID) {
            contentFragment.switchTab(2);
        } else if (contentType == CustomServiceFragment.classId) {
            contentFragment.switchTab(3);
        } else if (contentType == HomeFragment.classTag) {
            contentFragment.switchTab(0);
        } else if (contentType == PersonalInfoFragment.fragmentId) {
            contentFragment.switchTab(1);
        }
    }

    /**
     * 显示弹出层
     */
    final void showPopup() {
        // A new popup is built only when none exists or the last one is no longer showing, so
        // repeated calls never stack popups.
        if (popupWindow == null || popupWindow.isShowing() == false) {
            View popupView = getLayoutInflater().inflate(R.layout.popup, null);
            LinearLayout layoutContainer = (LinearLayout) popupView.findViewById(R.id.popupBorderPanel);
            ImageView btnClose = (ImageView) popupView.findViewById(R.id.popupCancelButton);
            Button btnNow = (Button) popupView.findViewById(R.id.popupLeftButton);
            Button btnRelogin = (Button) popupView.findViewById(R.id.popupRightButton);

            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // Top of the visible display frame, used as the status bar height.
            int statusHeight = rect.top;

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            param.leftMargin = 60;
            param.rightMargin = 60;
            // The content box sits between the title and the bottom menu, e.g. a status bar of 50
            // and a title of 100 give 50 + 100 + 20 = 170 pixels. Both bars must already be
            // measured, or their heights count as 0.
            param.topMargin = statusHeight + titleBar.getMeasuredHeight() + 20;
            param.bottomMargin = getBottomMenu().getMeasuredHeight() + 85;
            layoutContainer.setLayoutParams(param);

            // The popup fills the window with a transparent background, so the margins above
            // decide where the visible box appears.
            popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.pure_transparent)));
            popupWindow.setOutsideTouchable(false);
            // The popup is focusable so that the key listener on popupView receives keys while it
            // is shown.
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.PopupAnimationSlide);
            popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

            popupView.setFocusable(true);
            popupView.setFocusableInTouchMode(true);
            popupView.setOnKeyListener(new PopupKeyListener(this));

            btnClose.setOnClickListener(new PopupCloseListener(this));
            btnNow.setOnClickListener(new PopupLeftButtonListener(this));
            btnRelogin.setOnClickListener(new PopupRightButtonListener(this));
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        com.umeng.a.f.a(false);
        com.umeng.update.c.a(false);
        com.umeng.update.c.a(this);

        // Extras must be read before the fragment is built, because contentSubType decides which
        // newInstance overload is used.
        readIntentExtras();
        initThumbnailLoader();

        AppStartup.init(this);

        setContentView(R.layout.activity_main);

        titleBar = (CustomTitle) findViewById(R.id.customTitle);
        titleBar.setActionListener((TitleActionListener) this);

        bottomMenu = (CustomBottomMenu2) findViewById(R.id.customMenu);
        // Starts on the home tab; a tab from flag_content is applied later in onResume.
        bottomMenu.select(0);
        bottomMenu.setOnBottomClickListener(this);

        contentFrame = (FrameLayout) findViewById(R.id.mainScreenContentFrame);

        if (contentSubType != 0) {
            contentFragment = TabContentFragment.newInstance(contentSubType);
        } else {
            contentFragment = TabContentFragment.newInstance();
        }

        contentFragment.setPageListener(new MainScreenPageListener(this));
        replaceFragment(R.id.mainScreenContentFrame, contentFragment);

        // With a saved pattern and lockEnabled set, the user must unlock first: LockPattern starts
        // and this instance finishes, though the rest of initContent still runs.
        if (PatternStorage.hasPattern(this) && MainScreen.lockEnabled) {
            LockPattern.start(this);
            finish();
        }
        // Set after the earlier setActionListener(this) call, with a MainTitleClickListener that
        // holds this screen.
        titleBar.setActionListener(new MainTitleClickListener(this));
    }

    /**
     * 设置主页面的Fragment的控制器
     *
     * @param tabSwitcher 控制器
     */
    public void setTabSwitcher(TabSwitcher tabSwitcher) {
        // Must be set before any bottom menu click, because onClick calls tabSwitcher directly.
        this.tabSwitcher = tabSwitcher;
    }

    /**
     * 获取加载器
     *
     * @return 加载器
     */
    public ImageSelector getImageLoader() {
        return this.imageLoader;
    }

    /**
     * 跳到登录页
     */
    public void gotoLogin() {
        UserLoginScreen.startScreen(this, REQUEST_CODE);
    }

    public CustomTitle getTitleBar() {
        return this.titleBar;
    }

    public CustomBottomMenu2 getBottomMenu() {
        return this.bottomMenu;
    }

    @Override
    public void onBackPressed() {
        // After the default handling, the static FlowPanelView.records and HomeFragment.popupShown
        // are cleared so a later MainScreen starts from fresh shared state.
        super.onBackPressed();
        FlowPanelView.records = null;
        HomeFragment.popupShown = false;
        finish();
    }

    @Override
    public void onClick(View v) {
        // Home never needs login. FAQ checks login only when switching from another tab. Account
        // and more check login even when already selected. A click on the current tab otherwise
        // does nothing.
        int currentIndex = bottomMenu.getCurrentIndex();

        switch (v.getId()) {
            case R.id.menuItemHome:

                if (currentIndex != 0) {
                    selectedTab = 0;
                    tabSwitcher.switchTab(0);
                    bottomMenu.select(0);
                    // Tabs 0 to 2 hide the title bar; only tab 3 shows it.
                    titleBar.setVisibility(View.GONE);
                }
                break;

            case R.id.menuItemFaq:
                if (currentIndex != 1) {
                    if (!AppSession.loggedIn) {
                        gotoLogin();
                    } else {
                        selectedTab = 1;
                        tabSwitcher.switchTab(1);
                        bottomMenu.select(1);
                        titleBar.setVisibility(View.GONE);
                    }
                }
                break;

            case R.id.menuItemAccount:
                // Tab 2 (MyAccountFragment) needs login too.
                if (!AppSession.loggedIn) {
                    gotoLogin();
                } else if (currentIndex != 2) {
                    selectedTab = 2;
                    tabSwitcher.switchTab(2);
                    bottomMenu.select(2);
                    titleBar.setVisibility(View.GONE);
                }
                break;

            case R.id.menuItemMore:
                if (!AppSession.loggedIn) {
                    gotoLogin();
                } else {
                    if (currentIndex != 3) {
                        selectedTab = 3;
                        tabSwitcher.switchTab(3);
                        bottomMenu.select(3);
                        titleBar.setTitleText(tabTitles[3]);
                        // Type 3 together with the settings title sets up the bar for the settings
                        // tab before it becomes visible.
                        titleBar.setType(3);
                        titleBar.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onHeadClickBack(View v) {
    }

    @Override
    public void onHeadClickSet(View v) {
        // The right title action depends on the tab: on the account tab (2) it opens the record
        // list, on any other tab the settings screen.
        if (bottomMenu.getCurrentIndex() == 2) {
            YZContentScreen.launch(this, RecordListFragment.classId);
        } else {//设置
            openScreen(SettingViewScreen.class);
        }
    }

    @Override
    public void onHeadClickShare(View v) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.f.a(this);
        // Cleared so that the launch target is applied only on the first resume; later resumes
        // just refresh.
        contentType = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.a.f.b(this);
        // Runs on every resume, including the first one after initContent, which is where the
        // flag_content tab takes effect.
        updateContentFragment();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
