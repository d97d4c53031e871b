/*
 * A process-wide singleton, created when the class loads, that holds a four-thread pool for
 * background work and a Handler on the main looper for posting results back.
 */
package com.veltavia.yoga.util.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncExecutor {
    private static final AsyncExecutor instance = new AsyncExecutor();
    private ExecutorService executor;
    protected Handler mainHandler;

    private AsyncExecutor() {
        // At most four tasks run at once, and the rest wait in the pool's queue.
        executor = Executors.newFixedThreadPool(4);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static AsyncExecutor getInstance() {
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }
}
