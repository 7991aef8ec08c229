// Stand-in for the IM client library (com.lorvevan.wukongim), written from the app's callers.
package com.lorvevan.wukongim.db;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Threads of the in-memory store: one "DB" thread for work that must leave the main thread
 * (MainThreadDbPolicy.mustHopBeforeSynchronizedDbEntry), and the main looper for callbacks.
 */
public final class WKDBHelper {
    private static final ExecutorService DB = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "wk-db");
        t.setDaemon(true);
        return t;
    });
    private static Handler mainHandler;

    private WKDBHelper() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs r on the DB thread when called on the main thread, else right here. */
    public static void executeOffMain(Runnable r) {
        if (MainThreadDbPolicy.mustHopBeforeSynchronizedDbEntry(isMainThread())) {
            DB.execute(r);
        } else {
            r.run();
        }
    }

    /** Posts r to the main looper. */
    public static void postToMain(Runnable r) {
        synchronized (WKDBHelper.class) {
            if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }

    /** Runs r now when on the main thread, else posts it there. */
    public static void runOnMain(Runnable r) {
        if (isMainThread()) r.run();
        else postToMain(r);
    }
}
