/*
 * Checks the message list, the guide articles and the notice web page against a LenderServer that
 * each test starts, with setup logging a fresh customer in through the main screen. The
 * ActivityController is kept so that a test can pause and resume the main screen, which makes it
 * read the unread count again. The two web tests run no page scripts. They read the last URL that
 * the WebView's shadow recorded and call the WebViewClient's callbacks by hand.
 */
package com.galravo.lzfinancial.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galravo.lzfinancial.AppTestSupport;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.view.MainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.LenderServer;

@RunWith(RobolectricTestRunner.class)
public class MessagesNoticesTest {

    private LenderServer server;
    private ActivityController<MainScreen> mainScreen;
    private MainScreen main;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
        mainScreen = Robolectric.buildActivity(MainScreen.class).setup();
        main = mainScreen.get();
        AppTestSupport.registerAndLogIn(server, main, "13800000401", "abc123");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void systemMessagesAreKeptOnceReadAndTheUnreadMarkClears() throws Exception {
        main.findViewById(R.id.menuItemAccount).performClick();
        AppTestSupport.settle();
        View badge = main.findViewById(R.id.user_msg_count);
        TextView count = (TextView) badge.findViewById(R.id.unread_message_count);
        // Registration leaves exactly one unread message, the welcome notice checked just below.
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("1", count.getText().toString());

        badge.performClick();
        assertEquals("欢迎注册：恭喜您注册成功，体验金与红包已放入您的卡券。", firstMessage(AppTestSupport.startNext(main)));

        // Pausing and resuming the main screen makes it fetch the unread count again. Once the
        // list has been opened the server reports none, so the badge turns invisible.
        mainScreen.pause().resume();
        AppTestSupport.settle();
        assertEquals(View.INVISIBLE, count.getVisibility());

        // 服务器已不再有未读消息，列表仍显示保存下来的消息
        badge.performClick();
        assertEquals("欢迎注册：恭喜您注册成功，体验金与红包已放入您的卡券。", firstMessage(AppTestSupport.startNext(main)));
    }

    @Test
    public void theSavingsGuideOpensTheServersArticleForItsPlace() throws Exception {
        main.findViewById(R.id.menuItemMore).performClick();
        main.getTitleBar().getUnReadMessage().performClick();
        Activity settings = AppTestSupport.startNext(main);
        // Navigation goes by fixed rows and list positions, so reordering the settings rows or the
        // guide lists changes where these clicks land.
        settings.findViewById(R.id.layout2).findViewById(R.id.biline_content).performClick(); // 新手指引
        Activity guides = AppTestSupport.startNext(settings);
        clickItem(guides, 2); // 理财指南
        Activity savings = AppTestSupport.startNext(guides);
        clickItem(savings, 2); // 收益如何计算
        Activity article = AppTestSupport.startNext(savings);

        assertEquals("收益如何计算", ((TextView) article.findViewById(R.id.title_text)).getText().toString());
        WebView page = (WebView) article.findViewById(R.id.message_web_view);
        // The loaded address is the one the server supplies for this guide entry.
        assertEquals("https://i.lender.example/guide/profit.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theNoticePageGetsTheUsersSignedData() throws Exception {
        main.findViewById(R.id.menuItemMore).performClick();
        AppTestSupport.settle();
        main.findViewById(R.id.announcement).findViewById(R.id.content).performClick();
        Activity notice = AppTestSupport.startNext(main);
        assertEquals("指尖公告", ((TextView) notice.findViewById(R.id.title_text)).getText().toString());

        WebView page = (WebView) notice.findViewById(R.id.web_view);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("https://h5.service.example/financing/message.html", url);
        // Robolectric's WebView loads nothing, so the finished-page callback is fired by hand. The
        // client answers by loading a javascript: URL that passes the page a JSON object holding
        // the user id, a fixed product type and the signature stored on the server.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertEquals("javascript:getData('{\"id\":\"" + AppSession.userInfo.userId + "\",\"producttype\":\"T004\","
                + "\"signature\":\"" + server.store().customerByMobile("13800000401").signature + "\"}')",
                shadowOf(page).getLastLoadedUrl());
    }

    /**
     * Builds row 0 straight from the adapter instead of reading laid-out children, and returns
     * that row's name text.
     */
    private static String firstMessage(Activity records) {
        ListView list = (ListView) records.findViewById(R.id.recordList);
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(R.id.name)).getText().toString();
    }

    /**
     * Hands performItemClick a row view made by the adapter, and passes the position as both the
     * position and the id.
     */
    private static void clickItem(Activity guides, int position) {
        ListView list = (ListView) guides.findViewById(R.id.guides_listView);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
