/*
 * Checks the coupon list and its redeem-code box, reached from the account tab, against a
 * LenderServer started fresh for each test. The test expects the two packets that registration
 * gives. It redeems one code, which adds a third packet on the server and moves on to the product
 * list. It then submits the same code again and expects a refusal with no new packet.
 */
package com.galravo.lzfinancial.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galravo.lzfinancial.AppTestSupport;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.paging.BlankFragment;
import com.galravo.lzfinancial.view.MainScreen;
import com.galravo.lzfinancial.view.YZContentScreen;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.LenderServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class RedPackageFragmentTest {

    private LenderServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void myCouponsListsThePacketsAndRedeemsACodeOnce() throws Exception {
        Activity main = Robolectric.buildActivity(MainScreen.class).setup().get();
        AppTestSupport.registerAndLogIn(server, main, "13800000101", "abc123");
        main.findViewById(R.id.menuItemAccount).performClick();
        AppTestSupport.settle();
        main.findViewById(R.id.row_coupons).findViewById(R.id.content).performClick();
        Activity coupons = AppTestSupport.startNext(main);
        // activeFragmentId tells which fragment the shared content screen is hosting.
        assertEquals(RedPackageFragment.ID, ((YZContentScreen) coupons).activeFragmentId);

        // 注册送的两张卡券（体验金与现金红包），兑换码输入框随活动开放而显示
        ListView list = ((PullToRefreshListView) coupons.findViewById(R.id.rb_pull_to_refresh_list))
                .getRefreshableView();
        // getCount includes the header views, so they are subtracted to count only the packets.
        assertEquals(2, list.getCount() - list.getHeaderViewsCount());
        // The first row after the headers is the newest packet.
        View newest = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("￥10.00代金券", ((TextView) newest.findViewById(R.id.rb_red_title)).getText().toString());
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.rb_code_container).getVisibility());

        EditText code = (EditText) coupons.findViewById(R.id.rb_code);
        View submit = coupons.findViewById(R.id.rb_code_submit);
        submit.performClick();
        // An empty code is refused with a dialog, before any request is made.
        assertEquals("请输入加息码!", message(ShadowAlertDialog.getLatestAlertDialog()));

        code.setText("JX2017A");
        submit.performClick();
        AppTestSupport.settle();
        Store.Customer customer = server.store().customerByMobile("13800000101");
        assertEquals(3, customer.redPackets.size());
        // The redeemed packet is appended last, at index 2, and is worth 1.00.
        assertEquals("1.00", customer.redPackets.get(2).amount.toPlainString());
        // 兑换成功后去理财产品列表
        assertEquals(BlankFragment.ID, ((YZContentScreen) AppTestSupport.startNext(coupons)).activeFragmentId);

        // The input still holds JX2017A, so this submits the same code again. The server refuses
        // it and the packet count stays at 3.
        submit.performClick();
        AppTestSupport.settle();
        assertEquals("加息码错误!", message(ShadowAlertDialog.getLatestAlertDialog()));
        assertEquals(3, customer.redPackets.size());
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }
}
