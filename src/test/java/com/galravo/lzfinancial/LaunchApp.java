/*
 * Runs one Robolectric test. It starts LenderServer through AppTestSupport and builds the screen
 * named by the activity system property, or GuideScreen when that property is empty. It then waits
 * for the screen's background requests to settle and prints its visible view tree. The server is
 * stopped in finally, so a screen that fails to build still frees it. main lets the same test run
 * from a plain Java launch through JUnitCore.
 */
package com.galravo.lzfinancial;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galravo.lzfinancial.view.GuideScreen;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LenderServer;

/**
 * The host's part: starts the server stand-in, points the app at it, starts the launcher screen
 * (or -Dactivity=<class>) the way Android would, and prints the screen's view tree.
 * Run with `mvn -q test -Dtest=LaunchApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    /**
     * The exit status is 0 only when the test passed, so a calling script can check the result.
     */
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(LaunchApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        LenderServer server = AppTestSupport.startServer();
        try {
            String name = System.getProperty("activity", "");
            // An unset or empty property falls back to GuideScreen. Any other value must be a
            // fully qualified Activity class name, or Class.forName throws and the test fails.
            Class<? extends Activity> screen = name.isEmpty() ? GuideScreen.class
                    : (Class<? extends Activity>) Class.forName(name);
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // Waiting lets the requests sent during setup finish and reach the views before the
            // tree is printed.
            AppTestSupport.settle();
            System.out.println("== " + activity.getClass().getName());
            // Printing starts at the decor view, so the window's frame views are listed above the
            // screen's own layout.
            print(activity.getWindow().getDecorView(), "");
        } finally {
            server.stop();
        }
    }

    private static void print(View view, String indent) {
        // Views that are not VISIBLE are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Only positive ids are shown. The resource entry name is tried first, and the raw number
        // is printed when the id has no resource entry.
        if (view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        // Any TextView, including subclasses such as buttons, adds its text in quotes when that
        // text is not empty.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of children is indented by two more spaces.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
