package com.fenvarix.dynfly;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.ThreadPoolExecutor;

import backend.Backend;

/**
 * Starts the backend stand-in on a free port for one test and points the app at it; settle() lets
 * the app's AsyncTasks finish.
 */
public class TestBackend {

    static HttpServer server;

    public static void start() throws Exception {
        start(Backend.DATA);
    }

    public static void start(String dataFile) throws Exception {
        stop();
        server = Backend.start(0, dataFile);
        System.setProperty("dynfly.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    public static void stop() {
        if (server != null) {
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
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            assertTrue("tasks still running", System.currentTimeMillis() < deadline);
        } while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty());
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
}
