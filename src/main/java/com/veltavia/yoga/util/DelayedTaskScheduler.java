/*
 * Posts empty runnables after a staggered delay that all callers share through one static counter.
 */
package com.veltavia.yoga.util;

import android.os.Handler;

import org.json.JSONObject;

public class DelayedTaskScheduler {

    private static long delayMillis = 0;

    /**
     * The delay grows by 10 ms per call and wraps: it yields 10, 20, up to 210, and then, since
     * 210 > 200, it resets and yields 10 again.
     */
    private static long nextDelay() {
        if (delayMillis > 200)
            delayMillis = 0;
        delayMillis += 10;

        return delayMillis;
    }

    public static void postMessage(final String message) {
        // A Handler built with no looper binds to the calling thread's looper, so callers must be
        // on a looper thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // intentionally does nothing
            }
        }, nextDelay());
    }

    public static void postJsonMessage(final String from, final JSONObject properties) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // intentionally does nothing
            }
        }, nextDelay());
    }
}
