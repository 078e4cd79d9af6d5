/*
 * Runs the app's account flows against a local LenderServer: registering with an SMS code and a
 * recommender, logging in and out, resetting and changing the login password, setting and passing
 * a gesture lock, opening each settings row, and losing the login when the server rejects the
 * signature the app holds. The app keeps its session in static fields, so forgetSession clears
 * them before and after every test, and also mid-test to act like a fresh process. The helpers
 * type into fields, read texts and dialogs, swipe pattern cells and report which screen a row
 * opens, and they settle wherever a request may be in flight.
 */
package com.galravo.lzfinancial.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galravo.lzfinancial.AppTestSupport;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.fragment.ChoosePasswordFragment;
import com.galravo.lzfinancial.lockpattern.FinishFragment;
import com.galravo.lzfinancial.session.AppSession;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.util.UriPathResolver;
import qualalio.songmaya.jsyl.storage.PatternStorage;
import qualalio.songmaya.jsyl.widget.lockpattern.LockPatternUtils;
import qualalio.songmaya.jsyl.widget.lockpattern.LockPatternViewOfYZ;
import server.LenderServer;
import server.Store;

/** Account jobs: register, log in and out, passwords, settings and session expiry. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Most tests register and log in this account; the register test also uses a second number as
     * the recommender.
     */
    private static final String MOBILE = "13800000001";

    private LenderServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
        forgetSession();
    }

    @After
    public void stopServer() {
        server.stop();
        forgetSession();
    }

    /** The app's static state starts afresh, as in a new process. */
    private static void forgetSession() {
        // With lockEnabled left true, a start with a saved pattern opens the lock screen, which
        // the gesture test expects after each forgetSession.
        AppSession.userInfo = null;
        AppSession.loggedIn = false;
        MainScreen.lockEnabled = true;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when no alert has been shown yet; otherwise it returns the newest alert's
     * message.
     */
    private static String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /**
     * Presses the newest alert's positive button and then settles, so the work that button starts
     * is done before the next check.
     */
    private static void confirmLatestDialog() throws InterruptedException {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle();
    }

    private static Activity main() throws InterruptedException {
        Activity main = Robolectric.buildActivity(MainScreen.class).setup().get();
        // Settling after setup lets anything the main screen queues at start run before the test
        // looks at it.
        AppTestSupport.settle();
        return main;
    }

    /** Registers the mobile on the stand-in as the registration screen's requests do, without logging in. */
    private void register(Activity activity, String mobile, String password) throws InterruptedException {
        // The code is requested first because the server stores it in checkCodes, and the register
        // call reads it back from there.
        AppTestSupport.fetch(activity, ApiRequests.sendCheckCode(mobile, "0", "T004"), "get");
        AppTestSupport.fetch(activity, ApiRequests.register(mobile, UriPathResolver.encode(password),
                server.store().checkCodes.get(mobile), "", "", "T004"), RequestHelper.HTTP_POST);
    }

    /** Fills in and sends the login screen; returns whether it closed (logged in). */
    private static boolean logIn(Activity login, String mobile, String password) throws InterruptedException {
        type(login, R.id.userName, mobile);
        type(login, R.id.password, password);
        login.findViewById(R.id.loginButton).performClick();
        AppTestSupport.settle();
        // A successful login closes the screen, so isFinishing reports the outcome; a refused
        // login leaves the screen open with a dialog.
        return login.isFinishing();
    }

    private static void clickRow(Activity screen, int rowId) {
        screen.findViewById(rowId).findViewById(R.id.biline_content).performClick();
    }

    /** Swipes through the centres of the given cells of the screen's pattern view. */
    private static void draw(Activity screen, int... cells) throws InterruptedException {
        LockPatternViewOfYZ view = (LockPatternViewOfYZ) screen.findViewById(R.id.lock_pattern);
        // The view is a 3 by 3 grid, so each cell is a third of its width; a zero width means the
        // view was not laid out and the swipe would miss.
        float cell = view.getWidth() / 3f;
        assertTrue(cell > 0);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Cells are numbered row by row, so cell 5 lies in column 5 % 3 = 2 and row 5 / 3 = 1
            // and is touched at 2.5 and 1.5 cell widths. The first touch goes down and the rest
            // move, all stamped with the same time.
            view.onTouchEvent(MotionEvent.obtain(t, t, action, (cells[i] % 3 + 0.5f) * cell, (cells[i] / 3 + 0.5f) * cell, 0));
        }
        // Lifting the finger ends the drawing, which the pattern view then checks.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        AppTestSupport.settle();
    }

    /** Clicks the settings row and tells what it opened: a content screen's title, else the screen's name. */
    private static String opens(Activity settings, int rowId) throws Exception {
        clickRow(settings, rowId);
        Activity next = AppTestSupport.startNext(settings);
        // Content screens share one class, so their title tells them apart; every other screen is
        // told by its class name.
        return next instanceof YZContentScreen ? text(next, R.id.title_text) : next.getClass().getSimpleName();
    }

    @Test
    public void registersWithTheSmsCodeAndARecommenderAndReturnsToTheMainScreen() throws Exception {
        Activity main = main();
        // A second account is registered first so that its invite code can be given as the
        // recommender.
        register(main, "13900000009", "friend1");
        String recommender = server.store().customerByMobile("13900000009").inviteCode;
        main.findViewById(R.id.menuItemAccount).performClick();
        Activity login = AppTestSupport.startNext(main);
        login.findViewById(R.id.registerText).performClick();
        Activity registration = AppTestSupport.startNext(login);
        Button send = (Button) registration.findViewById(R.id.getCodeButton);

        // A number starting with 2 is refused on the phone, and checkCodes stays empty, so no code
        // request reached the server.
        type(registration, R.id.userMobile, "23800000001");
        send.performClick();
        AppTestSupport.settle();
        assertEquals("手机号码格式不正确", latestDialogMessage());
        assertTrue(server.store().checkCodes.isEmpty());

        type(registration, R.id.userMobile, MOBILE);
        send.performClick();
        AppTestSupport.settle();
        assertEquals("验证码已发送", latestDialogMessage());
        // Two seconds after sending, the resend button counts down from 60 and reads 58.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("58秒后重新获取", send.getText().toString());

        type(registration, R.id.userCode, server.store().checkCodes.get(MOBILE));
        type(registration, R.id.password1, "abc123");
        // The password2 field takes the recommender's invite code here, and the store then links
        // the new customer to that recommender.
        type(registration, R.id.password2, recommender);
        registration.findViewById(R.id.submitButton).performClick();
        AppTestSupport.settle();

        Store.Customer customer = server.store().customerByMobile(MOBILE);
        assertEquals(server.store().customerByMobile("13900000009").id, customer.recommenderId);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Success closes both the registration and login screens and returns to the main screen,
        // which stays open.
        assertTrue(registration.isFinishing());
        assertTrue(login.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void logsInWithTheServersAnswerAndLogsOutAgain() throws Exception {
        Activity main = main();
        register(main, MOBILE, "abc123");

        main.findViewById(R.id.menuItemAccount).performClick();
        Activity login = AppTestSupport.startNext(main);
        // Nothing is prefilled before the first login; after logging out, the mobile is filled in
        // again.
        assertEquals("", text(login, R.id.userName));
        assertFalse(logIn(login, MOBILE, "wrong1"));
        assertEquals("手机号或密码错误", latestDialogMessage());
        assertTrue(logIn(login, MOBILE, "abc123"));
        assertTrue(AppSession.loggedIn);

        main.findViewById(R.id.menuItemMore).performClick();
        AppTestSupport.settle();
        Button logout = (Button) main.findViewById(R.id.logout_button);
        assertEquals("退出登录", logout.getText().toString());
        // Logout asks for confirmation; confirming it ends the session and finishes main, which
        // starts a fresh main screen.
        logout.performClick();
        confirmLatestDialog();
        assertFalse(AppSession.loggedIn);
        assertTrue(main.isFinishing());

        Activity again = AppTestSupport.startNext(main);
        again.findViewById(R.id.menuItemAccount).performClick();
        Activity nextLogin = AppTestSupport.startNext(again);
        assertTrue(nextLogin instanceof UserLoginScreen);
        assertEquals(MOBILE, text(nextLogin, R.id.userName));
    }

    @Test
    public void aResetAndThenAChangedPasswordReplaceTheOldOneAtLogin() throws Exception {
        Activity main = main();
        register(main, MOBILE, "abc123");
        main.findViewById(R.id.menuItemAccount).performClick();
        Activity login = AppTestSupport.startNext(main);
        // The agreement view on the login screen opens the password reset screen.
        login.findViewById(R.id.agreement).performClick();
        Activity reset = AppTestSupport.startNext(login);

        type(reset, R.id.editPasswordResetMobile, MOBILE);
        reset.findViewById(R.id.btnPasswordResetSendCode).performClick();
        AppTestSupport.settle();
        // The missing code is reported without settling, so this check runs on the click itself,
        // before any request.
        reset.findViewById(R.id.btnPasswordReset).performClick();
        assertEquals("请输入验证码", latestDialogMessage());
        type(reset, R.id.editPasswordResetCode, server.store().checkCodes.get(MOBILE));
        type(reset, R.id.editPasswordResetPassword, "reset1");
        reset.findViewById(R.id.btnPasswordReset).performClick();
        AppTestSupport.settle();
        assertTrue(reset.isFinishing());

        // Closing the reset screen brings back a login screen, where only the new password works.
        login = AppTestSupport.startNext(reset);
        assertFalse(logIn(login, MOBILE, "abc123"));
        assertTrue(logIn(login, MOBILE, "reset1"));

        main.findViewById(R.id.menuItemMore).performClick();
        AppTestSupport.settle();
        main.findViewById(R.id.title_unread).performClick();
        Activity settings = AppTestSupport.startNext(main);
        // Settings row layout6 opens the password screen, and its login password row leads to the
        // change form.
        clickRow(settings, R.id.layout6);
        Activity passwords = AppTestSupport.startNext(settings);
        clickRow(passwords, R.id.login_password_row);
        Activity change = AppTestSupport.startNext(passwords);
        type(change, R.id.editOldPassword, "reset1");
        type(change, R.id.editNewPassword, "change1");
        type(change, R.id.editConfirmPassword, "change1");
        change.findViewById(R.id.btnSubmit).performClick();
        AppTestSupport.settle();
        assertEquals("密码修改成功", latestDialogMessage());
        confirmLatestDialog();
        assertTrue(change.isFinishing());

        // The app is already logged in, so the login screen is opened directly to try the old and
        // new passwords.
        UserLoginScreen.startScreen(main, MainScreen.REQUEST_CODE);
        login = AppTestSupport.startNext(main);
        assertFalse(logIn(login, MOBILE, "reset1"));
        assertTrue(logIn(login, MOBILE, "change1"));
    }

    @Test
    public void aGestureSetTwiceLocksTheNextStartUntilItIsDrawnAgain() throws Exception {
        Activity main = main();
        AppTestSupport.registerAndLogIn(server, main, MOBILE, "abc123");
        YZContentScreen.launch(main, ChoosePasswordFragment.TAG_ID);
        Activity passwords = AppTestSupport.startNext(main);
        passwords.findViewById(R.id.pattern_panel).performClick();
        Activity setup = AppTestSupport.startNext(passwords);
        // The two drawings differ, as the second ends in cell 4 instead of 5, so nothing is saved
        // and the header asks for a new drawing.
        draw(setup, 0, 1, 2, 5);
        draw(setup, 0, 1, 2, 4);
        assertEquals("两次图案需相同，请从新绘制", text(setup, R.id.header_message));
        assertFalse(PatternStorage.hasPattern(setup));
        // A drawing that matches the first one finishes setup.
        draw(setup, 0, 1, 2, 5);
        assertTrue(setup.isFinishing());

        forgetSession();
        Activity restart = main();
        // With a saved pattern and lockEnabled reset, the main screen finishes at once and starts
        // the lock screen.
        assertTrue(restart.isFinishing());
        Activity lock = AppTestSupport.startNext(restart);
        assertTrue(lock instanceof LockPattern);
        draw(lock, 0, 3, 6, 7);
        // One wrong drawing leaves four more attempts, and the header shows that count.
        assertEquals("密码提示错误，还可以绘制4次", text(lock, R.id.header_message));
        draw(lock, 0, 1, 2, 5);
        assertTrue(lock.isFinishing());
        assertTrue(AppTestSupport.startNext(lock) instanceof MainScreen);

        forgetSession();
        lock = AppTestSupport.startNext(main());
        // Choosing the forgotten-pattern option sends the user to the login screen, and the
        // session stays logged out.
        lock.findViewById(R.id.tv_forgotPwd).performClick();
        assertTrue(AppTestSupport.startNext(lock) instanceof UserLoginScreen);
        assertFalse(AppSession.loggedIn);
    }

    @Test
    public void eachSettingsRowOpensWhatItNamesAndTheToggleSwitchesTheLock() throws Exception {
        Activity main = main();
        AppTestSupport.registerAndLogIn(server, main, MOBILE, "abc123");
        main.findViewById(R.id.menuItemMore).performClick();
        AppTestSupport.settle();
        main.findViewById(R.id.title_unread).performClick();
        Activity settings = AppTestSupport.startNext(main);

        // Each row is checked by the title or class of the screen it opens; layout6 leads to the
        // password screen, which is checked below.
        assertEquals("关于我们", opens(settings, R.id.layout1));
        assertEquals("新手指引", opens(settings, R.id.layout2));
        assertEquals("UMengFeedback", opens(settings, R.id.layout3));
        assertEquals("分享有礼", opens(settings, R.id.layout4));
        assertEquals("联系我们", opens(settings, R.id.layout7));
        assertEquals("我的邀请", opens(settings, R.id.layout8));
        clickRow(settings, R.id.layout6);

        Activity passwords = AppTestSupport.startNext(settings);
        assertEquals("我的设置", text(passwords, R.id.title_text));
        // A pattern is saved directly, so the panel works as a switch that turns the lock off.
        PatternStorage.savePattern(passwords, LockPatternUtils.toPatternString(Arrays.asList(0, 1, 2, 5)));
        passwords.findViewById(R.id.pattern_panel).performClick();
        Activity check = AppTestSupport.startNext(passwords);
        // Drawing the saved pattern confirms it and removes it.
        draw(check, 0, 1, 2, 5);
        assertFalse(PatternStorage.hasPattern(passwords));
        passwords.findViewById(R.id.pattern_panel).performClick();
        // With no pattern left, the same panel opens the setup screen at its FinishFragment.
        YZContentScreen setup = (YZContentScreen) AppTestSupport.startNext(passwords);
        assertEquals(FinishFragment.classId, setup.activeFragmentId);
    }

    @Test
    public void aSignatureTheServerNoLongerAcceptsEndsTheLoginOnTheAccountTab() throws Exception {
        Activity main = main();
        AppTestSupport.registerAndLogIn(server, main, MOBILE, "abc123");
        // a login on another device replaces the signature this app holds
        AppTestSupport.fetch(main, ApiRequests.login(MOBILE, UriPathResolver.encode("abc123"), "android", "1.0",
                "other", "0", "T004"), RequestHelper.HTTP_POST);

        // Opening the account tab sends a request with the old signature; the refusal logs the app
        // out and shows a dialog.
        main.findViewById(R.id.menuItemAccount).performClick();
        AppTestSupport.settle();

        assertEquals("登录状态异常，请重新登录！", latestDialogMessage());
        assertFalse(AppSession.loggedIn);
        // Confirming the dialog starts a fresh main screen, and its account tab now opens the
        // login screen.
        confirmLatestDialog();
        Activity home = AppTestSupport.startNext(main);
        home.findViewById(R.id.menuItemAccount).performClick();
        assertTrue(AppTestSupport.startNext(home) instanceof UserLoginScreen);
    }
}
