/*
 * Drives three feedback paths of the app under Robolectric against a local LenderServer, each test
 * starting with a freshly registered and logged-in customer. The typed and WeChat screens are
 * opened with YZContentScreen.launch and a fragment id, while the Umeng screen is reached by
 * clicking through the main menu and settings. Results are read from the latest dialog or toast,
 * from whether the screen is finishing, and from the feedback list the server's Store keeps for
 * the customer.
 */
package com.galravo.lzfinancial.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galravo.lzfinancial.AppTestSupport;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.fragment.FeedbackFragment;
import com.galravo.lzfinancial.fragment.WechatFeedbackFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.LenderServer;
import server.Store;

/** Feedback: the typed-feedback screen, the WeChat one and the Umeng conversation. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

    /**
     * customer() finds the server-side record by this mobile, and the Umeng test expects it back
     * under "phone".
     */
    private static final String MOBILE = "13900000012";

    private LenderServer server;
    private Activity main;

    @Before
    public void logIn() throws Exception {
        server = AppTestSupport.startServer();
        main = Robolectric.buildActivity(MainScreen.class).setup().get();
        AppTestSupport.settle();
        AppTestSupport.registerAndLogIn(server, main, MOBILE, "abc123");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Read from the server's store, so assertions check what reached the server, not what the app
     * holds.
     */
    private Store.Customer customer() {
        return server.store().customerByMobile(MOBILE);
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void feedbackIsSentToTheServerAndAnEmptyOneIsRefused() throws Exception {
        YZContentScreen.launch(main, FeedbackFragment.classId);
        Activity screen = AppTestSupport.startNext(main);

        // Nothing is typed yet, so the submit must give a dialog rather than a toast and leave the
        // screen open.
        screen.findViewById(R.id.btn_submit).performClick();
        AppTestSupport.settle();
        assertEquals("请输入反馈内容", dialogMessage());
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.feedback_input)).setText("还款提醒能不能早一天");
        screen.findViewById(R.id.btn_submit).performClick();
        AppTestSupport.settle();
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals("还款提醒能不能早一天", customer().feedbacks.get(0));
    }

    @Test
    public void wechatFeedbackAsksToInstallWechatOnlyWhenItIsMissing() throws Exception {
        YZContentScreen.launch(main, WechatFeedbackFragment.classId);
        Activity screen = AppTestSupport.startNext(main);

        // Robolectric's package manager has no com.tencent.mm package yet, so this first click
        // must prompt to install WeChat.
        screen.findViewById(R.id.wechat_link).performClick();
        assertEquals("请安装微信客户端!", dialogMessage());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(screen.getPackageManager()).installPackage(wechat);
        // Clears the recorded dialog so the null check below sees only what the second click
        // shows.
        ShadowAlertDialog.reset();
        screen.findViewById(R.id.wechat_link).performClick();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theUmengConversationKeepsWhatWasSent() throws Exception {
        // The path is the More menu item, then title_unread, which opens settings; its layout3 row
        // is clicked through its biline_content view.
        main.findViewById(R.id.menuItemMore).performClick();
        AppTestSupport.settle();
        main.findViewById(R.id.title_unread).performClick();
        Activity settings = AppTestSupport.startNext(main);
        settings.findViewById(R.id.layout3).findViewById(R.id.biline_content).performClick();
        Activity feedback = AppTestSupport.startNext(settings);
        assertTrue(feedback instanceof UMengFeedback);

        feedback.findViewById(R.id.send_button).performClick();
        // Here an empty send is refused with a toast, not a dialog, and it is checked without a
        // settle() first.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.content_input)).setText("提现到账太慢");
        feedback.findViewById(R.id.send_button).performClick();
        AppTestSupport.settle();
        assertEquals("提现到账太慢", customer().feedbacks.get(0));

        // Opened again, the screen lists the conversation the feedback agent kept.
        settings.findViewById(R.id.layout3).findViewById(R.id.biline_content).performClick();
        Activity again = AppTestSupport.startNext(settings);
        ListView list = (ListView) again.findViewById(R.id.feedbackList);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("提现到账太慢", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        // The value under "phone", reached through the a_2 chain on the reopened screen, must be
        // the registration mobile.
        assertEquals(MOBILE, new com.umeng.fb.a_2(again).c().c().get("phone"));
    }
}
