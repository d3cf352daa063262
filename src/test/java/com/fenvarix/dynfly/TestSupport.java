/*
 * Helpers shared by the Robolectric tests. start launches the Backend server on a system-chosen
 * port and sets dynfly.server, so ServerMethod sends every request there; stop shuts it down.
 * settle and idleFor run the main looper in real time. openStarted and views inspect the screens
 * an activity opens.
 */
package com.fenvarix.dynfly;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;

import backend.Backend;

/**
 * Starts the backend stand-in on a free port for one test and points the app at it; runs the main
 * looper while the app's AsyncTasks and timers finish; opens the screens an activity starts.
 */
public class TestSupport {

    static HttpServer server;

    public static void start() throws Exception {
        start(Backend.DATA);
    }

    public static void start(String dataFile) throws Exception {
        // Only one server runs at a time, so any previous one is stopped first.
        stop();
        // Port 0 lets the system pick a free port, which is read back from the address below.
        server = Backend.start(0, dataFile);
        System.setProperty("dynfly.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    public static void stop() {
        if (server != null) {
            // A delay of 0 stops the server at once. Clearing the field makes a second stop do
            // nothing.
            server.stop(0);
            server = null;
        }
    }

    /**
     * Runs the main looper until no AsyncTask is left running and its result is delivered.
     */
    public static void settle() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long deadline = System.currentTimeMillis() + 10000;
        // quiet counts idle checks in a row, and two are needed because a finishing task can post
        // work that starts another. Any busy check resets it to 0.
        for (int quiet = 0; quiet < 2; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            // Fails the test after 10 s of real time.
            assertTrue("tasks still running", System.currentTimeMillis() < deadline);
            quiet = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() ? 0 : quiet + 1;
        }
        // A final idle delivers the results posted by the last task.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper for the given real time, e.g. past a splash timer.
     */
    public static void idleFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Creates and shows the activity that the given one started last.
     */
    public static Activity openStarted(Activity from) throws Exception {
        // If the activity started nothing, the Intent is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The views of the activity whose text holds the given one, ignoring case.
     */
    public static ArrayList<View> views(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views;
    }
}
