/*
 * Checks the debug screens of the logged-in app against a local LenderServer: the debug table, the
 * device screen that switches the app to a second server, the loan table with pull to refresh, and
 * the loan progress screen. Each screen is launched by its fragment id through
 * YZContentScreen.launch and taken back with AppTestSupport.startNext. Test data goes straight
 * into the server's Store before a screen opens. The asserts then read the cells and texts the
 * screen built from that data. Only the switching test starts the second server, and stopServers
 * stops it with the first one after each test.
 */
package com.galravo.lzfinancial.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galravo.lzfinancial.AppTestSupport;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.view.MainScreen;
import com.galravo.lzfinancial.view.YZContentScreen;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.math.BigDecimal;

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

/** The debug screens: the debug table, the device screen that moves the app to another server, the loan table and the loan progress. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensJobsTest {

    private static final String MOBILE = "13900000013";

    private LenderServer server;
    /**
     * Null except in the test that switches servers, which is why stopServers checks it.
     */
    private LenderServer other;
    private Activity main;

    @Before
    public void logIn() throws Exception {
        server = AppTestSupport.startServer();
        main = Robolectric.buildActivity(MainScreen.class).setup().get();
        AppTestSupport.settle();
        AppTestSupport.registerAndLogIn(server, main, MOBILE, "abc123");
    }

    @After
    public void stopServers() {
        server.stop();
        if (other != null) {
            other.stop();
        }
    }

    /**
     * The fragment id picks what YZContentScreen shows; the returned activity is the one launch
     * started from main.
     */
    private Activity open(int fragmentId) throws Exception {
        YZContentScreen.launch(main, fragmentId);
        return AppTestSupport.startNext(main);
    }

    /** The text of cell {@code cell} in row {@code row} of a DynamicTable. */
    private static String cell(View table, int row, int cell) {
        // Rows are child views of the table and cells are children of a row, both counted from
        // zero; a cell that is not a TextView fails the cast.
        return ((TextView) ((ViewGroup) ((ViewGroup) table).getChildAt(row)).getChildAt(cell)).getText().toString();
    }

    /** The first view under root of the given class whose text starts with prefix (any text when null). */
    private static <T extends TextView> T find(View root, Class<T> type, String prefix) {
        // The root is tested before its children, so the search goes depth-first in child order
        // and an outer match wins over one inside it; a null prefix accepts any text.
        if (type.isInstance(root) && (prefix == null || ((TextView) root).getText().toString().startsWith(prefix))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing under this root matches, so the caller's next call on the result
        // fails.
        return null;
    }

    @Test
    public void theDeviceScreenShowsTheDeviceAndMovesTheAppToAnotherServer() throws Exception {
        other = LenderServer.start();
        // Only the second server's store carries this plan amount, so seeing it on the home screen
        // later shows the app asked that server.
        other.store().products.get(0).planAmount = new BigDecimal("654321");

        Activity debug = open(DebugTableFragment.classId);
        View table = debug.findViewById(R.id.debug_table);
        // Row 0 shows the current server address and row 5 the logged-in mobile, both in cell 1.
        assertEquals("127.0.0.1:" + server.port(), cell(table, 0, 1));
        assertEquals(MOBILE, cell(table, 5, 1));

        debug.findViewById(R.id.debug_device_button).performClick();
        Activity device = AppTestSupport.startNext(debug);
        View root = device.findViewById(R.id.yz_frame_of_screen);
        String info = find(root, TextView.class, "服务器地址:").getText().toString();
        // The info holds one key per line, so each key is matched with a newline on both sides to
        // pin a whole line.
        assertTrue(info, info.contains("\nBuild.MODEL:" + Build.MODEL + "\n"));
        assertTrue(info, info.contains("\nuserid:" + AppSession.userInfo.userId + "\n"));

        find(root, ToggleButton.class, null).performClick();
        find(root, EditText.class, null).setText("127.0.0.1:" + other.port());
        find(root, Button.class, "更改").performClick();
        // The label for the current test server must show the new address right after the change
        // button, before any restart.
        assertEquals("当前测试服务器地址：\t127.0.0.1:" + other.port(),
                find(root, TextView.class, "当前测试服务器地址").getText().toString());

        // A new MainScreen is started from the device screen, so the home tab loads its data only
        // after the switch.
        MainScreen.start(device);
        Activity home = AppTestSupport.startNext(device);
        // The plan amount 654321 is shown with two decimals, as 654321.00.
        assertEquals("剩余可投:654321.00元", ((TextView) home.findViewById(R.id.remainSols)).getText().toString());
    }

    @Test
    public void theLoanTableListsTheLoansAndCountsTheNewOnesOnAPull() throws Exception {
        // The customer the login created; its name and loans are set directly in the store before
        // the table screen opens.
        Store.Customer borrower = server.store().customerByMobile(MOBILE);
        borrower.realName = "王五";
        borrower.loans.add(loan("L1", "2000.00", "2025-03-01 10:00:00"));

        Activity screen = open(TableTest2Fragment.CLASS_ID);
        PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.table_test2_list);
        ListView list = pull.getRefreshableView();
        // getCount includes the list's header views, so they are subtracted to count only loan
        // rows.
        int header = list.getHeaderViewsCount();
        assertEquals(1, list.getCount() - header);
        // Each row is a single string holding the time, the masked name and the amount with its
        // unit.
        assertEquals("2025-03-01 10:00:00    王**    2000.00元", list.getAdapter().getItem(header));

        // Added after the first load, so only the pull can bring it in; the toast reports the
        // difference, 2 rows now against 1 before, as one new record.
        borrower.loans.add(loan("L2", "500.00", "2025-03-02 09:30:00"));
        pull.setRefreshing();
        AppTestSupport.settle();
        assertEquals(2, list.getCount() - header);
        assertEquals("新增1条借款记录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLoanProgressShowsTheDueInstalmentAndTheServersRefusalToCancel() throws Exception {
        // One due instalment of 1000.00 principal and 12.50 interest, so the screen should show
        // 1012.50 both as this period's amount and as the total still owed.
        Store.Loan loan = loan("L1", "1000.00", "2025-03-01 10:00:00");
        Store.Installment due = new Store.Installment();
        due.period = 1;
        due.principal = new BigDecimal("1000.00");
        due.interest = new BigDecimal("12.50");
        due.dueDate = "2025-03-31";
        loan.installments.add(due);
        server.store().customerByMobile(MOBILE).loans.add(loan);

        Activity screen = open(ErrorContent.CLASS_ID);
        ViewGroup stages = (ViewGroup) screen.findViewById(R.id.loan_stage_layout);
        // Five stage rows are expected, the fifth being the repaying stage.
        assertEquals(5, stages.getChildCount());
        assertEquals("5. 还款中", ((TextView) stages.getChildAt(4)).getText().toString());
        String message = ((TextView) screen.findViewById(R.id.loan_stage_message)).getText().toString();
        assertTrue(message, message.startsWith("本期应还1012.50元，还款日2025-03-31\n待还总额1012.50元"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loan_repay_button).getVisibility());

        // The cancel request goes to the server, and its refusal appears as the message of the
        // latest dialog.
        screen.findViewById(R.id.loan_cancel_button).performClick();
        AppTestSupport.settle();
        assertEquals("借款已放款，不能取消，请按期还款",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * Sets only id, amount and creation time; callers add instalments where a test needs them.
     */
    private static Store.Loan loan(String id, String amount, String time) {
        Store.Loan loan = new Store.Loan();
        loan.id = id;
        loan.amount = new BigDecimal(amount);
        loan.createTime = time;
        return loan;
    }
}
