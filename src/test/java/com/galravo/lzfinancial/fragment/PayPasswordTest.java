/*
 * Checks that the pay-password change screen, reached from the password settings, accepts a new
 * password only together with the right old one. A fresh LenderServer runs for each test. The test
 * first puts an existing pay password on the server's customer record. It then follows the
 * settings row to the change screen and submits once with a wrong old password and once with the
 * correct one. Finally it compares the stored value with UriPathResolver.encode of the new
 * password.
 */
package com.galravo.lzfinancial.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.galravo.lzfinancial.AppTestSupport;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.view.MainScreen;
import com.galravo.lzfinancial.view.YZContentScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import qualalio.android.b89.util.UriPathResolver;
import qualalio.android.b89.widget.BiLineRow;
import server.LenderServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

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
    public void theSettingsScreenOpensThePayPasswordChangeWhichNeedsTheOldOne() throws Exception {
        Activity main = Robolectric.buildActivity(MainScreen.class).setup().get();
        AppTestSupport.settle();
        AppTestSupport.registerAndLogIn(server, main, "13800000003", "abc123");
        // set with the first bank card
        Store.Customer customer = server.store().customerByMobile("13800000003");
        // Stored in the same UriPathResolver.encode form that the last assertion compares against.
        // With a password present, the settings row's label reads 修改.
        customer.payPassword = UriPathResolver.encode("pay123");

        YZContentScreen.launch(main, ChoosePasswordFragment.TAG_ID);
        Activity settings = AppTestSupport.startNext(main);
        BiLineRow row = (BiLineRow) settings.findViewById(R.id.password_row);
        assertEquals("修改", row.getDescTextView().getText().toString());
        row.findViewById(R.id.biline_content).performClick();
        Activity change = AppTestSupport.startNext(settings);

        ((EditText) change.findViewById(R.id.old_pay_password_input)).setText("pay321");
        ((EditText) change.findViewById(R.id.new_pay_password_input)).setText("newpay456");
        change.findViewById(R.id.pay_password_submit).performClick();
        AppTestSupport.settle();
        // A wrong old password only raises this dialog. The change screen stays open, so the same
        // inputs can be edited and submitted again.
        assertEquals("原支付密码错误", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

        ((EditText) change.findViewById(R.id.old_pay_password_input)).setText("pay123");
        change.findViewById(R.id.pay_password_submit).performClick();
        AppTestSupport.settle();
        assertEquals("支付密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
        // The record holds the new password in its encoded form, never the typed text.
        assertEquals(UriPathResolver.encode("newpay456"), customer.payPassword);
    }
}
