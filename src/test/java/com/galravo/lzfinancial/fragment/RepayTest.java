/*
 * Tests the loan repayment screen in two ways, an offline transfer serial and an online payment,
 * against a LenderServer started for each test. Setup writes its customer, card and loan straight
 * onto the server's record rather than going through screens. openRepay reaches the repay screen,
 * and the helpers read texts and dialog messages and confirm the latest dialog. An online
 * repayment stays pending on the server until settlePayment is called for its order.
 */
package com.galravo.lzfinancial.fragment;

import static com.galravo.lzfinancial.fragment.BankCardsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galravo.lzfinancial.AppTestSupport;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.view.MainScreen;
import com.galravo.lzfinancial.view.YZContentScreen;
import com.yintong.pay.utils.MobileSecurePayer;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import qualalio.android.b89.util.UriPathResolver;
import server.LenderServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class RepayTest {

    private LenderServer server;
    private Activity main;
    private Store.Loan loan;

    /** A customer with a verified LianLian card, a pay password and a one-period loan of 1030.00 due. */
    @Before
    public void logInWithALoan() throws Exception {
        server = AppTestSupport.startServer();
        main = Robolectric.buildActivity(MainScreen.class).setup().get();
        AppTestSupport.settle();
        AppTestSupport.registerAndLogIn(server, main, "13800000002", "abc123");
        Store.Customer customer = server.store().customerByMobile("13800000002");
        customer.payPassword = UriPathResolver.encode("pay123");
        Store.Card card = new Store.Card();
        card.id = "501";
        card.bankCode = "1001";
        card.bankName = "工商银行";
        card.cardNumber = "6222020200001234";
        card.channel = "00320007";
        card.cardType = "00430001";
        customer.cards.add(card);
        // The loan points to the card through cardId "501", and the repay screen shows that card
        // as 工商银行 (尾号1234).
        loan = new Store.Loan();
        loan.id = "601";
        loan.cardId = "501";
        loan.amount = new BigDecimal("1000.00");
        loan.fee = new BigDecimal("20.00");
        Store.Installment due = new Store.Installment();
        due.period = 1;
        due.principal = new BigDecimal("1000.00");
        due.interest = new BigDecimal("30.00");
        // Due thirty days after today, written as an ISO yyyy-MM-dd string.
        due.dueDate = LocalDate.now().plusDays(30).toString();
        loan.installments.add(due);
        customer.loans.add(loan);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The loan progress page (opened after borrowing) and its repay button. */
    private Activity openRepay() throws Exception {
        // Launched by ErrorContent.CLASS_ID. Each call starts a new progress screen and a new
        // repay screen.
        YZContentScreen.launch(main, ErrorContent.CLASS_ID);
        Activity progress = AppTestSupport.startNext(main);
        progress.findViewById(R.id.loan_repay_button).performClick();
        return AppTestSupport.startNext(progress);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /**
     * Clicks the positive button of the newest dialog, then settles before the next check reads
     * the outcome.
     */
    private static void confirm() throws InterruptedException {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle();
    }

    @Test
    public void aTransferSerialIsSubmittedAfterConfirmingAndListedInTheRecords() throws Exception {
        Activity repay = openRepay();
        // 1030.00 is the installment's principal of 1000.00 plus its interest of 30.00. The loan's
        // 20.00 fee is not part of it.
        assertEquals("1030.00元", text(repay, R.id.auto_repay_pre_amount_text));

        // The second tab lists the transfer options, each with its account details and the 1030.00
        // due.
        repay.findViewById(R.id.tv_2).performClick();
        AppTestSupport.settle();
        String details = texts(repay.findViewById(R.id.fl_content));
        assertTrue(details, details.contains("银行卡还款") && details.contains("6200000000000000000")
                && details.contains("支付宝转账") && details.contains("财付通转账") && details.contains("1030.00元"));

        View alipay = repay.findViewById(R.id.repay_alipay_view);
        // The option is chosen through its name row before submitting. An empty serial number is
        // refused first.
        alipay.findViewById(R.id.name).performClick();
        alipay.findViewById(R.id.repay_btn).performClick();
        assertEquals("请填写流水号！", dialogText());
        ((EditText) alipay.findViewById(R.id.edit_text)).setText("ALI2027001");
        alipay.findViewById(R.id.repay_btn).performClick();
        assertEquals("流水号:ALI2027001\n确认提交?", dialogText());
        // Confirming sends the serial. The repayment it records carries the transfer's own channel
        // code, not the card's channel code.
        confirm();

        Store.Repayment paid = loan.repayments.get(0);
        assertEquals("ALI2027001", paid.serialNo);
        assertEquals("00320003", paid.channel);
        // Paying the full 1030.00 clears the loan. After this dialog is confirmed, the records
        // screen lists the serial as successful.
        assertEquals("还款成功，借款已全部还清", dialogText());
        confirm();
        Activity records = AppTestSupport.startNext(repay);
        String rows = texts(records.findViewById(R.id.repay_water_container));
        assertTrue(rows, rows.contains("ALI2027001") && rows.contains("1030.00") && rows.contains("成功"));
    }

    @Test
    public void anOnlineRepaymentIsMadeOnlyOnceThePayChannelPays() throws Exception {
        Activity repay = openRepay();
        assertEquals("工商银行 (尾号1234)", text(repay, R.id.auto_repay_card_text));
        repay.findViewById(R.id.auto_repay_button).performClick();
        // Both clicks come with an empty password field, and the latest dialog asks for the pay
        // password.
        repay.findViewById(R.id.auto_repay_button).performClick();
        assertEquals("请输入支付密码", dialogText());
        ((EditText) repay.findViewById(R.id.auto_repay_password_input)).setText("pay123");
        repay.findViewById(R.id.auto_repay_button).performClick();
        AppTestSupport.settle();
        // The pay result arrives after a delay, so the main looper is advanced two seconds before
        // the dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Before setPaying(true), the payment ends as cancelled and no repayment is recorded on
        // the loan.
        assertEquals("用户取消支付", dialogText());
        assertFalse(loan.repaid());

        MobileSecurePayer.setPaying(true);
        ((EditText) repay.findViewById(R.id.auto_repay_password_input)).setText("pay123");
        repay.findViewById(R.id.auto_repay_button).performClick();
        AppTestSupport.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("还款成功", dialogText());
        String order = null;
        // Keeps the last key the iteration yields. The test expects that key to be this
        // repayment's order.
        for (String id : server.store().pendingPayments.keySet()) {
            order = id;
        }
        assertTrue(server.store().settlePayment(order));
        // Settling the order records exactly one repayment, on the card's channel code 00320007.
        assertEquals("00320007", loan.repayments.get(0).channel);
        assertEquals(1, loan.repayments.size());

        confirm();
        // With the loan settled, the repay screen reports no loan left to repay once the dialog is
        // confirmed.
        assertEquals("您当前没有待还的借款", text(repay, R.id.auto_repay_status_text));
    }
}
