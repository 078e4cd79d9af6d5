/*
 * Drives buying savings products, and leaving one early, through the app's screens against a local
 * LenderServer, then reads the server's store to see that the money moved. Before each test a
 * server starts, MainScreen opens, a customer registers and logs in, binds a quick card and
 * deposits 1000, so every test begins with that balance. One test buys through the product list,
 * detail and confirm screens. The other places its purchases through buy, which posts the purchase
 * request directly, and then redeems one from the account's investment list.
 */
package com.galravo.lzfinancial.paging;

import static com.galravo.lzfinancial.FundTestSupport.confirmDialog;
import static com.galravo.lzfinancial.FundTestSupport.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galravo.lzfinancial.AppTestSupport;
import com.galravo.lzfinancial.FundTestSupport;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.view.MainScreen;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.math.BigDecimal;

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
public class SavingsProductsTest {

    private LenderServer server;
    private Activity main;
    /**
     * Fetched once after the deposit; later assertions read its balance and investments and see
     * the server's changes after each request.
     */
    private Store.Customer customer;

    @Before
    public void logInWithMoney() throws Exception {
        server = AppTestSupport.startServer();
        main = Robolectric.buildActivity(MainScreen.class).setup().get();
        AppTestSupport.registerAndLogIn(server, main, "13800000001", "abc123");
        // The card bound here funds the deposit of 1000, which is the balance both tests spend
        // from.
        FundTestSupport.deposit(main, FundTestSupport.bindCard(server, main, FundTestSupport.QUICK), "1000");
        customer = server.store().customerByMobile("13800000001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aListedProductIsBoughtFromTheBalance() throws Exception {
        // The content of the recommend block opens the product list; startNext returns the screen
        // it started.
        main.findViewById(R.id.recommend).findViewById(R.id.content).performClick();
        Activity list = AppTestSupport.startNext(main);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.blank_product_list)).getRefreshableView();
        // Adapter position 2 holds the plan named below, and the last assertions show that it is
        // product "2" on the server.
        View row = rows.getAdapter().getView(2, null, rows);
        assertEquals("稳盈90天", ((TextView) row.findViewById(R.id.plan_name)).getText().toString());
        rows.performItemClick(row, 2, rows.getItemIdAtPosition(2));

        Activity detail = AppTestSupport.startNext(list);
        TextView help = (TextView) detail.findViewById(R.id.fragment_product_info_content_description_text);
        // The detail and help tabs switch which text is shown: on the detail tab the description
        // is hidden, and on the help tab it shows the plan notes.
        detail.findViewById(R.id.fragment_product_info_detail_text).performClick();
        assertEquals(View.GONE, help.getVisibility());
        detail.findViewById(R.id.fragment_product_info_help_text).performClick();
        assertTrue(help.isShown() && help.getText().toString().startsWith("理财计划说明"));
        Button buy = (Button) detail.findViewById(R.id.fragment_product_licai_detail_button);
        assertEquals("立即购买", buy.getText().toString());
        // An empty amount is refused with a dialog, and no next screen opens.
        buy.performClick();
        assertEquals("加入金额必须填写", dialogMessage());
        ((EditText) detail.findViewById(R.id.fragment_product_info_amount_input)).setText("500");
        buy.performClick();

        Activity confirm = AppTestSupport.startNext(detail);
        assertEquals("11.71元", ((TextView) confirm.findViewById(R.id.invest_confirm_profit)).getText().toString());
        ((EditText) confirm.findViewById(R.id.invest_confirm_password)).setText(FundTestSupport.PAY_PASSWORD);
        confirm.findViewById(R.id.invest_confirm_button).performClick();
        // settle lets the purchase request finish before the result dialog is checked.
        AppTestSupport.settle();
        assertEquals("投资成功", dialogMessage());
        confirmDialog();
        assertTrue(confirm.isFinishing());
        // 1000 deposited minus 500 invested leaves 500.00.
        assertEquals(new BigDecimal("500.00"), customer.balance);
        assertEquals(new BigDecimal("500.00"), customer.investments.get(0).amount);
        assertEquals("2", customer.investments.get(0).productId);
    }

    @Test
    public void anInvestmentStillOnSaleIsListedAndLeftEarlyOnceTheProtocolIsAccepted() throws Exception {
        // This puts 300 into product "2" through the request rather than the screens; it is the
        // investment redeemed later.
        buy("2", "300");
        main.findViewById(R.id.menuItemAccount).performClick();
        AppTestSupport.settle();
        main.findViewById(R.id.iv_service).performClick();
        Activity fortunes = AppTestSupport.startNext(main);
        fortunes.findViewById(R.id.tabOne).performClick();
        AppTestSupport.settle();
        // This second purchase comes after the list has loaded, so the list is refreshed before
        // its rows are counted.
        buy("3", "200");
        PullToRefreshListView refresh = (PullToRefreshListView) fortunes.findViewById(R.id.listView);
        refresh.setRefreshing();
        AppTestSupport.settle();
        ListView rows = refresh.getRefreshableView();
        assertEquals(3, rows.getCount());
        View row = rows.getAdapter().getView(2, null, rows);
        assertEquals("稳盈90天", ((TextView) row.findViewById(R.id.fortune_item_name)).getText().toString());
        rows.performItemClick(row, 2, rows.getItemIdAtPosition(2));

        Activity detail = AppTestSupport.startNext(fortunes);
        detail.findViewById(R.id.fragment_product_licai_detail_button).performClick();
        Activity exit = AppTestSupport.startNext(detail);
        // The exit screen offers the full 300.00 that was put into product "2".
        assertEquals("300.00元", ((TextView) exit.findViewById(R.id.redemable_money)).getText().toString());
        exit.findViewById(R.id.submit_btn).performClick();
        // Each submit first shows a confirming dialog, and the protocol check follows only once
        // that dialog is confirmed.
        confirmDialog();
        assertEquals("请先阅读并同意提前退出协议!", dialogMessage());
        ((CheckBox) exit.findViewById(R.id.read_agree_check)).setChecked(true);
        exit.findViewById(R.id.submit_btn).performClick();
        confirmDialog();
        assertTrue(dialogMessage().startsWith("提前退出成功"));
        assertTrue(customer.investments.get(0).redeemed);
        // 1000 less 300 and 200 leaves 500, and leaving the 300 investment early returns it,
        // giving 800.00.
        assertEquals(new BigDecimal("800.00"), customer.balance);
    }

    private void buy(String productId, String amount) throws InterruptedException {
        // Posts the purchase straight to the server for the logged-in customer, with the pay
        // password encoded, so tests can set up investments without the buy screens.
        AppTestSupport.fetch(main, ApiRequests.purchaseFortune(productId, customer.id, amount,
                UriPathResolver.encode(FundTestSupport.PAY_PASSWORD), "", "0"), RequestHelper.HTTP_POST);
    }
}
