/*
 * Exercises RequestHelper against a local LenderServer with one listener that parses every body as
 * a UserInfoResult. In order, it records the parsed replies with their tags, or the exception from
 * onRequestError. send clears both lists, issues one request, waits with settle() and hands back
 * the first record, or null when no callback came. The tests cover a signed account call after
 * login, a call whose stored signature has been altered, and a call to the address
 * ApiRequests.sendOfferCallback builds, with no login first.
 */
package qualalio.android.b89.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.galravo.lzfinancial.AppTestSupport;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.galravo.response.UserInfoResult;
import com.galravo.lzfinancial.session.AppSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.LenderServer;

@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest {

    private static final String MOBILE = "13800000001";

    private LenderServer server;
    private Activity activity;
    private RequestHelper helper;
    /**
     * Holds parsed results and exceptions alike, so callers cast what send returns. tags only
     * grows on success, so tags.get(0) exists only after onResponse has run.
     */
    private final List<Object> replies = new ArrayList<Object>();
    private final List<String> tags = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper = new RequestHelper(activity);
        helper.setResponseListener(new ResponseListener() {
            @Override
            public Object parseResponse(String body, String tag) {
                return UserInfoResult.parse(body);
            }

            @Override
            public void onResponse(Object parsed, String tag) {
                replies.add(parsed);
                tags.add(tag);
            }

            @Override
            public void onRequestError(Exception e) {
                replies.add(e);
            }
        });
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Object send(String url, String method) throws Exception {
        replies.clear();
        tags.clear();
        helper.request(url, method);
        AppTestSupport.settle();
        return replies.isEmpty() ? null : replies.get(0);
    }

    @Test
    public void registersLogsInAndMakesASignedCall() throws Exception {
        AppTestSupport.registerAndLogIn(server, activity, MOBILE, "abc123");

        String url = ApiRequests.getAccountInfoNew(AppSession.userInfo.userId, "T004");
        UserInfoResult account = (UserInfoResult) send(url, "get");

        // The check is assertSame, not assertEquals, because the tag handed to onResponse must be
        // the very String passed to request.
        assertSame(url, tags.get(0));
        assertTrue(account.message, account.success);
        assertEquals(MOBILE, account.info.mobile);
    }

    @Test
    public void aRejectedSignatureEndsTheSessionWithoutACallback() throws Exception {
        AppTestSupport.registerAndLogIn(server, activity, MOBILE, "abc123");
        // Only the app's stored signature is changed; the server's record is left as registration
        // made it.
        AppSession.userInfo.signature = "forged";

        Object reply = send(ApiRequests.getAccountInfoNew(AppSession.userInfo.userId, "T004"), "get");

        // null means neither onResponse nor onRequestError ran; instead the session is ended with
        // the re-login dialog and loggedIn cleared.
        assertEquals(null, reply);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("登录状态异常，请重新登录！", shadowOf(dialog).getMessage().toString());
        assertFalse(AppSession.loggedIn);
    }

    @Test
    public void anAddressOutsideTheServerIsNeverContacted() throws Exception {
        Object reply = send(ApiRequests.sendOfferCallback("t1", "u1"), "get");

        assertTrue(reply instanceof Exception);
    }
}
