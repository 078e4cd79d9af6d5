/*
 * Exercises moving money in and out of a customer's balance: a web recharge, a quick-card
 * recharge, a withdrawal with its fee, the credit-card bill mailbox and the campaign sales total.
 * Each test starts its own LenderServer and logs a new customer in. The main activity and the
 * server's customer record are kept in fields, so a test can act through the screens and then
 * check the record. FundTestSupport supplies the cards, deposits and pay password, and its helpers
 * read and confirm the dialogs.
 */
package com.galravo.lzfinancial.fragment;

import static com.galravo.lzfinancial.FundTestSupport.confirmDialog;
import static com.galravo.lzfinancial.FundTestSupport.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.galravo.lzfinancial.AppTestSupport;
import com.galravo.lzfinancial.FundTestSupport;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.view.MainScreen;
import com.galravo.lzfinancial.view.YZContentScreen;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.util.UriPathResolver;
import server.LenderServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class RechargeWithdrawalTest {

    private LenderServer server;
    private Activity main;
    private Store.Customer customer;

    @Before
    public void logIn() throws Exception {
        server = AppTestSupport.startServer();
        main = Robolectric.buildActivity(MainScreen.class).setup().get();
        AppTestSupport.registerAndLogIn(server, main, "13800000002", "abc123");
        customer = server.store().customerByMobile("13800000002");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the account tab and taps one of its buttons. */
    private Activity openFromAccount(int button) throws Exception {
        main.findViewById(R.id.menuItemAccount).performClick();
        AppTestSupport.settle();
        main.findViewById(button).performClick();
        return AppTestSupport.startNext(main);
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.title_text)).getText().toString();
    }

    @Test
    public void aWebRechargeSendsTheOrderToThePaymentPageAndIsCreditedOnTheChannelsNotice() throws Exception {
        FundTestSupport.bindCard(server, main, FundTestSupport.WEB);
        Activity recharge = openFromAccount(R.id.tv_recharge);
        assertEquals("工商银行(尾号4567)", ((TextView) recharge.findViewById(R.id.page_468_bank_name_view)).getText().toString());
        recharge.findViewById(R.id.page_468_submit_button).performClick();
        // An empty amount is refused at once, before any confirm screen opens.
        assertEquals("充值金额不能为空", dialogMessage());
        ((EditText) recharge.findViewById(R.id.page_468_amount_input)).setText("200");
        recharge.findViewById(R.id.page_468_submit_button).performClick();

        Activity confirm = AppTestSupport.startNext(recharge);
        assertEquals("200.00元", ((TextView) confirm.findViewById(R.id.tv_recharge_amount)).getText().toString());
        ((EditText) confirm.findViewById(R.id.et_pay_pwd)).setText(FundTestSupport.PAY_PASSWORD);
        confirm.findViewById(R.id.btn_payment).performClick();
        AppTestSupport.settle();

        Activity page = AppTestSupport.startNext(confirm);
        WebView web = (WebView) page.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(web);
        assertTrue(shadow.getLastLoadedUrl().startsWith("https://h5.lender.example/confirmpay.html?v="));
        // The shadow WebView runs no page, so the finished callback is called by hand. The client
        // replies with a javascript:getPayData call whose JSON sits inside a quoted string, which
        // is why the quotes around the order id are backslash-escaped.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        AppTestSupport.settle();
        // The order id is read from the first transaction on the record, the one this recharge
        // created.
        String orderId = customer.transactions.get(0).id;
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:getPayData("));
        assertTrue(shadow.getLastLoadedUrl().contains("\\\"orderId\\\":\\\"" + orderId + "\\\""));
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "location://paysubmit");
        assertTrue(page.isFinishing());
        assertEquals("我的交易", title(AppTestSupport.startNext(page)));
        // The app flow credits nothing by itself. The balance moves only once the server's
        // settlePayment handles the order.
        assertEquals(BigDecimal.ZERO, customer.balance);

        assertTrue(server.store().settlePayment(orderId));
        assertEquals(new BigDecimal("200.00"), customer.balance);
    }

    @Test
    public void aWithdrawalTakesTheAmountAndTheFeeFromTheBalance() throws Exception {
        FundTestSupport.deposit(main, FundTestSupport.bindCard(server, main, FundTestSupport.WEB), "1000");
        Activity withdraw = openFromAccount(R.id.tv_withdraw);
        EditText amount = (EditText) withdraw.findViewById(R.id.page_468_amount_input);
        // The hint is the most that can be withdrawn: the 1000 deposit less a 2.00 fee gives
        // 998.00.
        assertEquals("998.00", amount.getHint().toString());
        amount.setText("300");
        ((EditText) withdraw.findViewById(R.id.page_468_password_input)).setText("1357");
        withdraw.findViewById(R.id.page_468_submit_button).performClick();
        // A four-character password fails the 6 to 20 length check, and no settle is needed before
        // the dialog appears.
        assertEquals("支付密码长度为6-20位", dialogMessage());
        ((EditText) withdraw.findViewById(R.id.page_468_password_input)).setText(FundTestSupport.PAY_PASSWORD);
        withdraw.findViewById(R.id.page_468_submit_button).performClick();
        AppTestSupport.settle();
        assertEquals("提现申请已受理，预计1-2个工作日到账", dialogMessage());
        confirmDialog();
        assertEquals("我的交易", title(AppTestSupport.startNext(withdraw)));
        // 1000 less the 300 withdrawn less the 2.00 fee leaves 698.00.
        assertEquals(new BigDecimal("698.00"), customer.balance);
    }

    @Test
    public void aQuickCardRechargesWithTheTextedCode() throws Exception {
        FundTestSupport.bindCard(server, main, FundTestSupport.QUICK);
        Activity recharge = openFromAccount(R.id.tv_recharge);
        // Asking for a code without an amount is refused. With 150 entered, the server sends a
        // code for the card's reserved mobile.
        recharge.findViewById(R.id.btn_captcha).performClick();
        assertEquals("请填写充值金额！", dialogMessage());
        ((EditText) recharge.findViewById(R.id.recharge_amount_input)).setText("150");
        recharge.findViewById(R.id.btn_captcha).performClick();
        AppTestSupport.settle();
        assertEquals("验证码已发送至银行预留手机", dialogMessage());
        ((EditText) recharge.findViewById(R.id.captcha_input))
                .setText(server.store().checkCodes.get(FundTestSupport.CARD_MOBILE));
        ((EditText) recharge.findViewById(R.id.safe_passwd_input)).setText(FundTestSupport.PAY_PASSWORD);
        // The code comes from the server's checkCodes map under the card's mobile, and it is
        // submitted together with the pay password.
        recharge.findViewById(R.id.btn_recharge_confirm_single).performClick();
        AppTestSupport.settle();
        assertEquals("充值成功", dialogMessage());
        confirmDialog();
        assertEquals(new BigDecimal("150.00"), customer.balance);
    }

    @Test
    public void creditCardBillsAreAuthorisedThroughTheMailbox() throws Exception {
        main.findViewById(R.id.menuItemFaq).performClick();
        AppTestSupport.settle();
        GridView grid = (GridView) main.findViewById(R.id.gridview);
        // Item 5 of the FAQ tab's grid opens the screen for adding information. No view is passed,
        // only position and id 5.
        grid.performItemClick(null, 5, 5);
        Activity addInfo = AppTestSupport.startNext(main);
        addInfo.findViewById(R.id.row_credit_card).findViewById(R.id.content).performClick();
        Activity mail = AppTestSupport.startNext(addInfo);
        ((EditText) mail.findViewById(R.id.credit_mail_input)).setText("zhangsan.example.com");
        ((EditText) mail.findViewById(R.id.credit_mail_password_input)).setText("mailpass");
        mail.findViewById(R.id.credit_mail_submit).performClick();
        // An address without an @ fails the client's check before anything is sent.
        assertEquals("请输入正确的邮箱地址", dialogMessage());
        ((EditText) mail.findViewById(R.id.credit_mail_input)).setText("zhangsan@example.com");
        mail.findViewById(R.id.credit_mail_submit).performClick();
        AppTestSupport.settle();
        assertEquals("邮箱授权成功", ShadowToast.getTextOfLatestToast());
        assertTrue(mail.isFinishing());
        assertEquals("zhangsan@example.com", customer.billMail);
    }

    @Test
    public void theCampaignPageShowsWhatThePlatformHasSold() throws Exception {
        FundTestSupport.deposit(main, FundTestSupport.bindCard(server, main, FundTestSupport.QUICK), "1000");
        // Sends a purchaseFortune request for 300 straight through the API as a POST, with the
        // encoded pay password, so the campaign page has a sale to report.
        AppTestSupport.fetch(main, ApiRequests.purchaseFortune("2", customer.id, "300",
                UriPathResolver.encode(FundTestSupport.PAY_PASSWORD), "", "0"), RequestHelper.HTTP_POST);
        YZContentScreen.launch(main, WithdrawFragment.CLASS_ID);
        Activity campaign = AppTestSupport.startNext(main);
        // The sold total equals the single 300 purchase, shown with two decimals.
        assertEquals("300.00元", ((TextView) campaign.findViewById(R.id.top_play_amount_text)).getText().toString());
    }
}
