/*
 * Checks what the app shows as it starts, with a local LenderServer started and stopped around
 * each test. The guide screen leads to a main screen that shows product data read from the server.
 * While logged out, the home tab opens nothing and the account tab opens the login screen.
 */
package com.galravo.lzfinancial.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.galravo.lzfinancial.AppTestSupport;
import com.galravo.lzfinancial.R;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import qualalio.android.b89.widget.adv.ViewFlow;
import server.LenderServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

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
    public void theGuideEndsOnTheMainScreenShowingTheServersProduct() throws Exception {
        // The amount is changed on the server before any screen starts, so the figure shown below
        // must come from the server; 123456 is displayed with two decimals.
        server.store().products.get(0).planAmount = new BigDecimal("123456");
        Activity guide = Robolectric.buildActivity(GuideScreen.class).setup().get();

        ViewFlow flow = (ViewFlow) guide.findViewById(R.id.viewflow);
        // Jumping to the last guide page brings up the page that holds the start button.
        flow.setSelection(flow.getCount() - 1);
        flow.getSelectedView().findViewById(R.id.guide_start).performClick();
        assertTrue(guide.isFinishing());

        Activity main = AppTestSupport.startNext(guide);
        assertTrue(main instanceof MainScreen);
        TextView remain = (TextView) main.findViewById(R.id.remainSols);
        assertEquals("剩余可投:123456.00元", remain.getText().toString());
    }

    @Test
    public void aLoginOnlyTabOpensTheLoginScreenWhenLoggedOut() throws Exception {
        Activity main = Robolectric.buildActivity(MainScreen.class).setup().get();
        AppTestSupport.settle();

        main.findViewById(R.id.menuItemHome).performClick();
        // The home tab switches in place and starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.menuItemAccount).performClick();
        assertEquals(UserLoginScreen.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
