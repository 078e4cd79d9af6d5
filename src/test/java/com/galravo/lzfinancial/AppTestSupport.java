package com.galravo.lzfinancial;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.galravo.response.LoginResponse;
import com.galravo.lzfinancial.galravo.response.RegisterResponse;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.view.MainScreen;
import com.yintong.pay.utils.MobileSecurePayer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.UriPathResolver;
import server.LenderServer;

/**
 * Test host helpers: the server stand-in, waiting for the app's background requests, and
 * following the screens the app starts.
 */
public final class AppTestSupport {

    private static final AtomicInteger running = new AtomicInteger();
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    private AppTestSupport() {
    }

    /**
     * Starts the server stand-in and points the app at it. The app's static state starts afresh,
     * as in a new process: nobody logged in, the lock armed, the pay stand-in unpaid.
     */
    public static LenderServer startServer() throws Exception {
        AppSession.loggedIn = false;
        AppSession.userInfo = null;
        AppSession.profile = null;
        ApiRequests.debugMode = false;
        MainScreen.lockEnabled = true;
        MobileSecurePayer.setPaying(false);
        LenderServer server = LenderServer.start();
        ApiRequests.host = "127.0.0.1:" + server.port();
        trackAsyncTasks();
        return server;
    }

    /** Runs the app's AsyncTasks on one worker thread whose work can be waited for. */
    private static void trackAsyncTasks() {
        ShadowPausedAsyncTask.overrideExecutor(command -> {
            running.incrementAndGet();
            worker.execute(() -> {
                try {
                    command.run();
                } finally {
                    running.decrementAndGet();
                }
            });
        });
    }

    /** Idles the main looper until no request is under way and nothing more is posted. */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                quiet++;
            } else {
                quiet = 0;
            }
            Thread.sleep(20);
        }
    }

    /** Starts the screen that {@code from} last asked for, as Android would, or returns null. */
    public static Activity startNext(Activity from) throws Exception {
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity next = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return next;
    }

    /** Sends one request through the app's request layer and returns the reply body. */
    public static String fetch(Activity activity, String url, String method) throws InterruptedException {
        final String[] body = new String[1];
        RequestHelper helper = new RequestHelper(activity);
        helper.setResponseListener(new ResponseListener() {
            @Override
            public Object parseResponse(String reply, String tag) {
                return reply;
            }

            @Override
            public void onResponse(Object parsed, String tag) {
                body[0] = (String) parsed;
            }

            @Override
            public void onRequestError(Exception e) {
                throw new AssertionError(e);
            }
        });
        helper.request(url, method);
        settle();
        return body[0];
    }

    /**
     * Registers the mobile with the code the server "sent" and logs it in as the login screen
     * does, so that the app's session holds the server's signature.
     */
    public static void registerAndLogIn(LenderServer server, Activity activity, String mobile, String password)
            throws InterruptedException {
        fetch(activity, ApiRequests.sendCheckCode(mobile, "0", "T004"), "get");
        String encoded = UriPathResolver.encode(password);
        RegisterResponse registered = RegisterResponse.parse(fetch(activity, ApiRequests.register(mobile, encoded,
                server.store().checkCodes.get(mobile), "", "", "T004"), RequestHelper.HTTP_POST));
        if (!registered.success) {
            throw new AssertionError(registered.message);
        }
        LoginResponse login = LoginResponse.parse(fetch(activity,
                ApiRequests.login(mobile, encoded, "android", "1.0", "dev", "0", "T004"), RequestHelper.HTTP_POST));
        if (!login.success) {
            throw new AssertionError(login.message);
        }
        AppSession.saveLogin(activity, login.userInfo.userId, mobile, "dev", login.userInfo.signature,
                login.userInfo.token);
        AppSession.loggedIn = true;
    }
}
