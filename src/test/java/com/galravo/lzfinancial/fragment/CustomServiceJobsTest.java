/*
 * Drives the logged-in app through the customer service tab against a local LenderServer: calling
 * the hotline, the online chat, the FAQ list, the about page, the settings' contact and guide
 * screens, and a FAQ entry that opens a web page. Each test starts from what the @Before method
 * builds: a fresh server, a set-up MainScreen and a newly registered user, with the service tab
 * open. The @After method stops that server. A screen is reached by clicking a row and taking the
 * activity the click started from AppTestSupport.startNext. It is then read through the title and
 * list helpers below.
 */
package com.galravo.lzfinancial.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.udesk.activity.UdeskChatActivity;

import com.galravo.lzfinancial.AppTestSupport;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.view.MainScreen;
import com.galravo.lzfinancial.view.SettingViewScreen;
import com.galravo.lzfinancial.widget.ContactUsRow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.LenderServer;

/** The customer service tab, the help screens it and the settings open, and the web pages. */
@RunWith(RobolectricTestRunner.class)
public class CustomServiceJobsTest {

    /**
     * Started anew for each test in openServiceTab and stopped after it in stopServer.
     */
    private LenderServer server;
    private Activity main;

    /**
     * The user logs in before the tab is clicked, so the service tab opens for the registered user
     * whose token the chat check reads later.
     */
    @Before
    public void openServiceTab() throws Exception {
        server = AppTestSupport.startServer();
        main = Robolectric.buildActivity(MainScreen.class).setup().get();
        AppTestSupport.settle();
        AppTestSupport.registerAndLogIn(server, main, "13900000011", "abc123");
        main.findViewById(R.id.menuItemMore).performClick();
        AppTestSupport.settle();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * A row's clickable part is a child view, so the click goes to the contentId view inside the
     * rowId view rather than to the row itself; the activity that click started is returned.
     */
    private Activity openRow(Activity from, int rowId, int contentId) throws Exception {
        from.findViewById(rowId).findViewById(contentId).performClick();
        return AppTestSupport.startNext(from);
    }

    /**
     * The title sits in the title_text view inside the yzfs_custom_title bar, so this only works
     * for screens that include that bar.
     */
    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.yzfs_custom_title).findViewById(R.id.title_text)).getText()
                .toString();
    }

    @Test
    public void serviceTabCallsAfterConfirmingAndOpensTheOnlineServiceForTheUser() throws Exception {
        // The call button first asks for confirmation; the call intent is only checked after the
        // dialog's positive button is pressed.
        main.findViewById(R.id.call).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("400-555-0100", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle();
        // The call is read as an intent from the shadow's list of started activities; no dialer
        // runs.
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-555-0100", call.getDataString());

        Activity chat = openRow(main, R.id.online_service, R.id.content);
        assertTrue(chat instanceof UdeskChatActivity);
        // Checked first so that the equality below cannot pass on the prefix alone with an empty
        // token.
        assertFalse(AppSession.userInfo.token.isEmpty());
        assertEquals("在线客服：" + AppSession.userInfo.token, chatText(chat));
    }

    /**
     * The chat text is read from the first child of the window's content frame, so the chat screen
     * must put a TextView there as its root view.
     */
    private static String chatText(Activity chat) {
        android.view.ViewGroup content = (android.view.ViewGroup) chat.findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    /**
     * performItemClick on an ExpandableListView takes a flat list position, so the group index is
     * packed and converted; with group 0 open and holding three children, group 1 sits at flat
     * position 4, not 1.
     */
    private static void clickGroup(ExpandableListView list, int group) throws Exception {
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
        AppTestSupport.settle();
    }

    @Test
    public void faqQuestionsOpenOneAtATime() throws Exception {
        Activity faq = openRow(main, R.id.faq, R.id.content);
        assertEquals("常见问题", title(faq));
        ExpandableListView list = (ExpandableListView) faq.findViewById(R.id.common_problem_list);
        clickGroup(list, 0);
        assertTrue(list.isGroupExpanded(0));
        // Opening a second group must collapse the first, which is the one-at-a-time rule checked
        // here.
        clickGroup(list, 1);
        assertTrue(list.isGroupExpanded(1));
        assertFalse(list.isGroupExpanded(0));
    }

    @Test
    public void aboutUsFromTheTabAndContactUsFromTheSettings() throws Exception {
        Activity about = openRow(main, R.id.about_us, R.id.content);
        assertEquals("关于我们", title(about));
        WebView page = (WebView) about.findViewById(R.id.web_view);
        assertEquals("https://h5.loanapp.example/financing/aboutus.html", shadowOf(page).getLastLoadedUrl());

        // The settings screen opens from the title bar's title_unread view on the main screen, not
        // from a row of the tab.
        main.findViewById(R.id.title_unread).performClick();
        Activity settings = AppTestSupport.startNext(main);
        assertTrue(settings instanceof SettingViewScreen);
        // Rows on the settings screen use biline_content as their clickable child, unlike the
        // content child of the tab's rows.
        Activity contact = openRow(settings, R.id.layout7, R.id.biline_content);
        assertEquals("联系我们", title(contact));
        ContactUsRow phone = (ContactUsRow) contact.findViewById(R.id.contact_phone);
        assertEquals("4000000000", phone.getDescTextView().getText().toString());
    }

    @Test
    public void guidesOpenTheirListsAndTheDetailText() throws Exception {
        main.findViewById(R.id.title_unread).performClick();
        Activity settings = AppTestSupport.startNext(main);
        Activity guides = openRow(settings, R.id.layout2, R.id.biline_content);
        assertEquals("新手指引", title(guides));

        // Item 1 of the new-user guide list opens the borrowing guide, and item 0 of that list
        // opens its first detail screen.
        Activity borrowing = clickItem(guides, 1);
        assertEquals("借款指南", title(borrowing));
        Activity detail = clickItem(borrowing, 0);
        assertEquals("借款模式", title(detail));
        TextView text = (TextView) detail.findViewById(R.id.new_tv_guides_description);
        assertEquals(detail.getString(R.string.guides_pattern), text.getText().toString());
        // the period table, its tip, the header row and the three amount rows
        assertEquals(7, ((android.view.ViewGroup) detail.findViewById(R.id.lg_protocol_container)).getChildCount());
    }

    /**
     * Both guide levels use the guides_listView id, so one helper serves each; the position is
     * also passed as the item id.
     */
    private static Activity clickItem(Activity screen, int position) throws Exception {
        ListView list = (ListView) screen.findViewById(R.id.guides_listView);
        list.performItemClick(null, position, position);
        return AppTestSupport.startNext(screen);
    }

    @Test
    public void aWebPageShowsTheGivenAddressAndTitleWithoutShareButton() throws Exception {
        Activity faq = openRow(main, R.id.faq, R.id.content);
        ExpandableListView list = (ExpandableListView) faq.findViewById(R.id.common_problem_list);
        // Group 5 does not expand; its click starts a web screen instead, which startNext picks up
        // below.
        clickGroup(list, 5);
        assertFalse(list.isGroupExpanded(5));

        Activity web = AppTestSupport.startNext(faq);
        assertEquals("我的推荐", title(web));
        WebView page = (WebView) web.findViewById(R.id.shareWebView);
        assertEquals("https://www.app.example/wap/5.html", shadowOf(page).getLastLoadedUrl());
        // The title bar's share button is hidden for this page.
        assertEquals(View.GONE, web.findViewById(R.id.title_share).getVisibility());
    }
}
