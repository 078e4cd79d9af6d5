/*
 * Drives the account tab and the records screen end to end against LenderServer. A user is
 * registered and given a web-channel card. The user then makes a quick deposit, a withdrawal, a
 * purchase and a web recharge, all through the app's request layer. The test checks the balances
 * and the in-progress notice on the account tab and opens the records screen from its trade-record
 * row. It then follows the web recharge from the pending tab to the done tab after the server
 * settles it and the list is refreshed.
 */
package com.galravo.lzfinancial.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galravo.lzfinancial.AppTestSupport;
import com.galravo.lzfinancial.FundTestSupport;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.view.MainScreen;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.util.UriPathResolver;
import server.LenderServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class AccountRecordsTest {

    private LenderServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh server per test, with startServer also resetting the app's static session, so
        // tests share no state.
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        // @After runs even when the test fails, so the server is always stopped.
        server.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theAccountShowsTheBalancesAndItsRecordsFollowThePayments() throws Exception {
        // MainScreen is not settled here, because registerAndLogIn settles after each request it
        // sends.
        Activity main = Robolectric.buildActivity(MainScreen.class).setup().get();
        AppTestSupport.registerAndLogIn(server, main, "13800000004", "abc123");
        // The card is bound on the web channel, but deposit recharges through the quick channel,
        // which the server credits at once.
        Store.Card card = FundTestSupport.bindCard(server, main, FundTestSupport.WEB);
        FundTestSupport.deposit(main, card, "1000");
        String password = UriPathResolver.encode(FundTestSupport.PAY_PASSWORD);
        String id = AppSession.userInfo.userId;
        AppTestSupport.fetch(main, ApiRequests.withdraw(id, "100", card.id, password, "", ""), RequestHelper.HTTP_POST);
        AppTestSupport.fetch(main, ApiRequests.purchaseFortune("2", id, "300", password, "", "0"), RequestHelper.HTTP_POST);
        // This recharge uses the web channel and stays in processing, which gives the pending
        // notice and the pending record checked below.
        AppTestSupport.fetch(main, ApiRequests.rechargeAccount(id, "200", card.id, password, "", "", "", "",
                FundTestSupport.WEB, "T004"), RequestHelper.HTTP_POST);

        // Opening the account tab loads the figures from the server, so settle must run before the
        // assertions.
        main.findViewById(R.id.menuItemAccount).performClick();
        AppTestSupport.settle();
        assertEquals("598.00", ((TextView) main.findViewById(R.id.tv_total_balance)).getText().toString());
        assertEquals("898.00", ((TextView) main.findViewById(R.id.tv_account_balance)).getText().toString());
        assertEquals("有1笔充值正在处理中", ((TextView) main.findViewById(R.id.tv_process_prompt)).getText().toString());
        // The click goes to the row's inner content view, and startNext then builds the screen
        // that the click asked for.
        main.findViewById(R.id.row_trade_record).findViewById(R.id.content).performClick();

        Activity records = AppTestSupport.startNext(main);
        PullToRefreshListView pull = (PullToRefreshListView) records.findViewById(R.id.transaction_list);
        ListView rows = pull.getRefreshableView();
        // The test reads records from position 1 on. Here the first of them is the web recharge,
        // still in processing.
        assertEquals(6, rows.getCount());
        View newest = rows.getAdapter().getView(1, null, rows);
        assertEquals("充值", text(newest, R.id.TextView_getcash_title));
        assertEquals("处理中", text(newest, R.id.TextView_Status));

        // Each tab click reloads the list, so every click is followed by settle before the rows
        // are read.
        records.findViewById(R.id.tab_pending).performClick();
        AppTestSupport.settle();
        assertEquals(2, rows.getCount());
        // transactions.get(0) is settled; the done-tab check below shows it is the 200 web
        // recharge. Settling changes nothing on screen by itself.
        server.store().settlePayment(server.store().customerByMobile("13800000004").transactions.get(0).id);
        // The refresh makes the list fetch the server's new state, which removes the recharge from
        // the pending tab.
        pull.setRefreshing();
        AppTestSupport.settle();
        // With nothing pending, position 1 holds a plain TextView with the empty-list message
        // rather than a record row.
        assertEquals("暂无记录!", ((TextView) rows.getAdapter().getView(1, null, rows)).getText().toString());

        records.findViewById(R.id.tab_done).performClick();
        AppTestSupport.settle();
        View credited = rows.getAdapter().getView(1, null, rows);
        assertEquals("+200.00", text(credited, R.id.TextView_Money));
        assertEquals("成功", text(credited, R.id.TextView_Status));
    }
}
