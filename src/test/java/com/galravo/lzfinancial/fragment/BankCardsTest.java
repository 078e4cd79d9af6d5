/*
 * Tests the bank-card screens against LenderServer, with a freshly registered and logged-in user
 * for each test. The three flows are: adding a card of the first type through its check payment,
 * adding a card of the second type with a region and SMS code, and setting the withdrawal card or
 * deleting a card from the list. Each screen is opened with YZContentScreen.launch and built with
 * AppTestSupport.startNext, and dialogs are read through ShadowAlertDialog. server.store() is read
 * and changed directly to check what the app sent and to prepare cards. The helpers at the end
 * find list rows by text, gather texts under a view and pick items in the region dialogs.
 */
package com.galravo.lzfinancial.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galravo.lzfinancial.AppTestSupport;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.view.MainScreen;
import com.galravo.lzfinancial.view.YZContentScreen;
import com.yintong.pay.utils.MobileSecurePayer;

import java.time.Duration;
import java.util.ArrayList;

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
public class BankCardsTest {

    private LenderServer server;
    private Activity main;

    @Before
    public void logIn() throws Exception {
        server = AppTestSupport.startServer();
        main = Robolectric.buildActivity(MainScreen.class).setup().get();
        // Settling after MainScreen is built lets its startup requests finish before the
        // registration requests begin.
        AppTestSupport.settle();
        AppTestSupport.registerAndLogIn(server, main, "13800000001", "abc123");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Activity open(int fragmentId) throws Exception {
        // launch only asks for the screen, and startNext builds it from the recorded intent and
        // waits for its requests.
        YZContentScreen.launch(main, fragmentId);
        return AppTestSupport.startNext(main);
    }

    private static String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Reads the message of the newest dialog. String.valueOf turns a missing message into the
        // text "null" instead of throwing.
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void aLianLianCardIsAddedAndCountsOnceItsCheckPaymentIsPaid() throws Exception {
        Activity cards = open(BankCardInfoFragment.CLASS_ID);
        // A new user has no cards, so the empty layout is shown.
        assertEquals(View.VISIBLE, cards.findViewById(R.id.empty_layout).getVisibility());

        cards.findViewById(R.id.title_add).performClick();
        ListView types = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ListView01);
        // The add button opens a card-type dialog. This test takes item 0, and the next test takes
        // item 1.
        types.performItemClick(null, 0, 0);
        Activity banks = AppTestSupport.startNext(cards);
        // The row is found by its visible text, and the click goes to the container view inside
        // that row.
        row(banks, R.id.bank_list_view, "工商银行").findViewById(R.id.bank_item_container).performClick();
        Activity add = AppTestSupport.startNext(banks);

        ((TextView) add.findViewById(R.id.agreeJoinLink)).performClick();
        // The agreement link starts a contract screen while the add screen stays open beneath it.
        Activity contract = AppTestSupport.startNext(add);
        assertEquals("连连支付服务协议", ((TextView) contract.findViewById(R.id.title_text)).getText().toString());
        assertTrue(((TextView) contract.findViewById(R.id.content)).getText().toString().contains("0.01元"));

        ((EditText) add.findViewById(R.id.userNameEdit)).setText("");
        add.findViewById(R.id.submitButton).performClick();
        // An empty name is turned down with a dialog message.
        assertEquals("姓名不能为空", dialogText());

        ((EditText) add.findViewById(R.id.userNameEdit)).setText("张三");
        ((EditText) add.findViewById(R.id.idNumberEdit)).setText("110101199001011234");
        ((EditText) add.findViewById(R.id.cardNumberEdit)).setText("6222020200112233445");
        ((EditText) add.findViewById(R.id.phoneNumberEdit)).setText("13800000001");
        ((EditText) add.findViewById(R.id.passwordEdit)).setText("pay123");
        ((CheckBox) add.findViewById(R.id.agreeJoinCheckbox)).setChecked(true);
        // MobileSecurePayer is switched to paying for this submission. startServer turns it off
        // again before the next test.
        MobileSecurePayer.setPaying(true);
        add.findViewById(R.id.submitButton).performClick();
        AppTestSupport.settle();
        // Moving the main looper clock on by two seconds lets messages posted with a delay of up
        // to two seconds run before the finishing checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A successful submission must close both the add screen and the bank list.
        assertTrue(add.isFinishing());
        assertTrue(banks.isFinishing());

        Store.Customer customer = server.store().customerByMobile("13800000001");
        // The card is stored with status 0 until its payment in pendingPayments is settled.
        assertEquals("0", customer.cards.get(0).status);
        // The first pending key is taken as this card's check payment, and settlePayment must
        // report that it settled it.
        String order = server.store().pendingPayments.keySet().iterator().next();
        assertTrue(server.store().settlePayment(order));

        // Reopening the card list fetches the cards again. The list now shows the number in groups
        // of four and the verified status text.
        cards = open(BankCardInfoFragment.CLASS_ID);
        View card = row(cards, R.id.lv_list_view_data_content, "6222 0202 0011 2233 445");
        assertEquals("工商银行", ((TextView) card.findViewById(R.id.bank_card_name)).getText().toString());
        assertEquals("验证成功", ((TextView) card.findViewById(R.id.bank_card_status_text)).getText().toString());
    }

    @Test
    public void aQuickPayCardIsAddedWithItsRegionAndTheSmsCode() throws Exception {
        Activity limits = open(BankLimitFragment.ID);
        // The bank limit screen lists the banks, including the one picked below.
        assertTrue(texts(limits.findViewById(R.id.top_table)).contains("邮储银行"));

        Activity cards = open(BankCardInfoFragment.CLASS_ID);
        cards.findViewById(R.id.title_add).performClick();
        ((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ListView01)).performItemClick(null, 1, 1);
        Activity banks = AppTestSupport.startNext(cards);
        row(banks, R.id.bank_list_view, "邮储银行").findViewById(R.id.bank_item_container).performClick();
        Activity add = AppTestSupport.startNext(banks);

        ((EditText) add.findViewById(R.id.card2_name_input)).setText("李四");
        ((EditText) add.findViewById(R.id.card2_id_number_input)).setText("320102198502023456");
        ((EditText) add.findViewById(R.id.card2_card_number_input)).setText("6210980000123456");
        ((EditText) add.findViewById(R.id.card2_phone_input)).setText("13800000001");
        add.findViewById(R.id.card2_send_code_button).performClick();
        // Asking for the code before a region is chosen shows this prompt instead.
        assertEquals("请选择开户地区", dialogText());

        add.findViewById(R.id.card2_area_text).performClick();
        // The region picker opens one dialog per level. Positions 2, 1 and 1 are picked in the
        // province, city and district dialogs, in that order.
        pick(2);
        pick(1);
        pick(1);
        assertEquals("广东省深圳市南山区", ((TextView) add.findViewById(R.id.card2_area_text)).getText().toString());
        // With the region set, the code request reaches the server, which records the code in
        // checkCodes so the test can type it back.
        add.findViewById(R.id.card2_send_code_button).performClick();
        AppTestSupport.settle();
        ((EditText) add.findViewById(R.id.card2_sms_code_input)).setText(server.store().checkCodes.get("13800000001"));
        ((EditText) add.findViewById(R.id.card2_password_input)).setText("pay123");
        ((CheckBox) add.findViewById(R.id.card2_agree_checkbox)).setChecked(true);
        add.findViewById(R.id.card2_submit_button).performClick();
        AppTestSupport.settle();

        assertTrue(add.isFinishing());
        Store.Card card = server.store().customerByMobile("13800000001").cards.get(0);
        assertEquals("邮储银行", card.bankName);
        // Status is 1 right after submission, unlike the first flow's 0, and the channel is the
        // value FundTestSupport names QUICK.
        assertEquals("1", card.status);
        assertEquals("00320001", card.channel);
        // The pay password is stored as UriPathResolver.encode of the typed text.
        assertEquals(UriPathResolver.encode("pay123"), server.store().customerByMobile("13800000001").payPassword);
    }

    @Test
    public void aTapSetsTheWithdrawalCardAndALongPressDeletesACard() throws Exception {
        // The cards go straight into the server's store, which skips the add flows.
        Store.Customer customer = server.store().customerByMobile("13800000001");
        // On the server, 00430001 marks the withdrawal card. The assertions after the tap show the
        // two types swapped.
        Store.Card first = card(customer, "501", "1001", "工商银行", "6222020200001234", "00430001");
        Store.Card second = card(customer, "502", "1003", "建设银行", "6217000000005678", "00430002");
        Activity cards = open(BankCardInfoFragment.CLASS_ID);
        ListView list = (ListView) cards.findViewById(R.id.lv_list_view_data_content);
        // There are three children for two cards, because the list has one extra row: the first
        // card is at position 1 and the second at position 2.
        assertEquals(3, list.getChildCount());

        // Position 2 is the second card, so the dialog names its bank and the last four digits of
        // its number.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals("确定设置建设银行尾号为\n5678的银行卡为提现卡?", dialogText());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle();
        assertEquals("00430001", second.cardType);
        assertEquals("00430002", first.cardType);
        // Once the type changes, the second card's row shows the withdrawal status icon.
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.bank_card_status_icon).getVisibility());

        // The long-click listener is called directly, with position 1 for the first card.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        assertEquals("确定删除该银行卡工商银行尾号为\n1234的银行卡?", dialogText());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle();
        // The server keeps one card, and the list shows that card's row plus the extra row.
        assertEquals(1, customer.cards.size());
        assertEquals(2, list.getChildCount());
    }

    private static Store.Card card(Store.Customer customer, String id, String bankCode, String bankName,
                                   String number, String cardType) {
        // Cards get fixed holder details and channel 00320007, and are added to the customer's
        // list in call order.
        Store.Card card = new Store.Card();
        card.id = id;
        card.bankCode = bankCode;
        card.bankName = bankName;
        card.cardNumber = number;
        card.accName = "张三";
        card.idNumber = "110101199001011234";
        card.mobile = customer.mobile;
        card.channel = "00320007";
        card.cardType = cardType;
        customer.cards.add(card);
        return card;
    }

    /** Picks the item in the region dialog on top. */
    private static void pick(int position) {
        // The level's list is the first child of region_list_container in the newest dialog, so
        // pick acts on the dialog opened last.
        ViewGroup box = (ViewGroup) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.region_list_container);
        ((ListView) box.getChildAt(0)).performItemClick(null, position, position);
    }

    /** All texts under the view. */
    static String texts(View view) {
        // A TextView gives its text plus a space, a ViewGroup joins its children's texts
        // depth-first, and any other view gives an empty string.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The list row showing the text. */
    private static View row(Activity screen, int listId, String text) {
        ListView list = (ListView) screen.findViewById(listId);
        // Only rows laid out as children are searched, and the first row holding a view whose text
        // contains the given text, ignoring case, wins. If no row matches, AssertionError is
        // thrown.
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }
}
