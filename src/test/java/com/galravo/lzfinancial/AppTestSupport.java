package com.galravo.lzfinancial;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galravo.lzfinancial.api.ApiRequests;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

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

    /** Starts the server stand-in and points the app at it. */
    public static LenderServer startServer() throws Exception {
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
}
