/*
 * Covers sharing: the invite page after a friend registers with the user's invite code, the share
 * screen reached from the settings, and the share popup of a banner web page. Shares are read back
 * from Platform.shared and from the shares map that the server's Store keeps for each customer.
 * Platform.shared is cleared in @Before so that its last entry belongs to the running test. The
 * friend's registration goes through ApiRequests calls sent by AppTestSupport.fetch rather than
 * through screens.
 */
package com.galravo.lzfinancial.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import com.galravo.lzfinancial.AppTestSupport;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.view.MainScreen;
import com.galravo.lzfinancial.view.SettingViewScreen;
import com.galravo.lzfinancial.view.YZContentScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.util.UriPathResolver;
import qualalio.android.b89.widget.adv.ViewFlow;
import server.LenderServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class InviteShareTest {

    private LenderServer server;
    private Activity main;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
        // Cleared before each test because the asserts treat the last entry as this test's share.
        Platform.shared.clear();
        main = Robolectric.buildActivity(MainScreen.class).setup().get();
        AppTestSupport.settle();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void invitePageShowsTheInvitedFriendAndReportsAWechatShare() throws Exception {
        AppTestSupport.registerAndLogIn(server, main, "13800000201", "abc123");
        Store.Customer me = server.store().customerByMobile("13800000201");
        // 好友用我的推荐码注册
        AppTestSupport.fetch(main, ApiRequests.sendCheckCode("13800000202", "0", "T004"), "get");
        AppTestSupport.fetch(main, ApiRequests.register("13800000202", UriPathResolver.encode("abc123"),
                server.store().checkCodes.get("13800000202"), "", me.inviteCode, "T004"), RequestHelper.HTTP_POST);

        main.findViewById(R.id.menuItemAccount).performClick();
        AppTestSupport.settle();
        main.findViewById(R.id.row_invite_friends).findViewById(R.id.content).performClick();
        Activity invite = AppTestSupport.startNext(main);
        assertEquals(me.inviteCode, text(invite, R.id.fragment_user_invite_code));
        // One invited friend, and the reward amount that registration earned.
        assertEquals("1", text(invite, R.id.fragment_user_invite_friend_count));
        assertEquals("10.00", text(invite, R.id.fragment_user_invite_amount));

        GridView ways = (GridView) invite.findViewById(R.id.share_friendGird);
        ways.getAdapter().getView(0, null, ways).performClick(); // 微信好友
        AppTestSupport.settle();
        // The click appends its platform to Platform.shared; the title and text of the share,
        // which carries the invite code, come from the invite page.
        Platform wechat = Platform.shared.get(Platform.shared.size() - 1);
        assertEquals(Wechat.NAME, wechat.getName());
        assertEquals("送你10元红包", wechat.getSharedParams().getTitle());
        assertTrue(wechat.getSharedParams().getText().contains("我的推荐码:" + me.inviteCode));
        // The app reports the share to the server, which keeps it under this key for the user.
        assertTrue(me.shares.containsKey("00540004"));
    }

    @Test
    public void shareScreenMarksThePlatformTheServerRecorded() throws Exception {
        AppTestSupport.registerAndLogIn(server, main, "13800000203", "abc123");
        // The settings are then reached through the title bar's unread-message view on the main
        // screen.
        main.findViewById(R.id.menuItemMore).performClick();
        ((MainScreen) main).getTitleBar().getUnReadMessage().performClick();
        Activity settings = AppTestSupport.startNext(main);
        assertTrue(settings instanceof SettingViewScreen);
        settings.findViewById(R.id.layout4).findViewById(R.id.biline_content).performClick();
        Activity share = AppTestSupport.startNext(settings);
        // The settings row opens YZContentScreen with the share fragment active, checked by its
        // id.
        assertEquals(ShareFragment.classId, ((YZContentScreen) share).activeFragmentId);

        share.findViewById(R.id.weibo).performClick();
        AppTestSupport.settle();
        // After the tap the server has recorded that platform, and only that platform's status
        // view is selected.
        assertTrue(server.store().customerByMobile("13800000203").shares.containsKey("00540002"));
        assertTrue(share.findViewById(R.id.weiboStatus).isSelected());
        assertFalse(share.findViewById(R.id.qzoneStatus).isSelected());
    }

    @Test
    public void bannerPageSharesTheServersWechatContent() throws Exception {
        // Runs without logging in; the banner page and its share content come from the server
        // alone.
        ViewFlow banners = (ViewFlow) main.findViewById(R.id.viewflow);
        banners.setSelection(1); // 邀请好友（可分享的网页）
        banners.getSelectedView().performClick();
        YZContentScreen page = (YZContentScreen) AppTestSupport.startNext(main);
        page.findViewById(R.id.title_share).performClick();

        // The share popup is taken from the application's shadow, because it is not part of the
        // page's own view tree.
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        GridView ways = (GridView) popup.getContentView().findViewById(R.id.share_gridView);
        ways.getAdapter().getView(0, null, ways).performClick(); // 微信
        Platform wechat = Platform.shared.get(Platform.shared.size() - 1);
        assertEquals(Wechat.NAME, wechat.getName());
        assertEquals("送你10元红包", wechat.getSharedParams().getTitle());
        // Title and address of the share come from the content the server gives for this banner
        // page.
        assertEquals("https://i.lender.example/activity/invite.html", wechat.getSharedParams().getUrl());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
