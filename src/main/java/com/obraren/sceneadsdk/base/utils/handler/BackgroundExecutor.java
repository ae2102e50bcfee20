/*
 * Shared two-thread pool for SDK background work.
 */
package com.obraren.sceneadsdk.base.utils.handler;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's background thread pool.
 */
public class BackgroundExecutor {

    /**
     * Core and maximum are both 2 and the queue is unbounded, so a third concurrent task waits in
     * the queue instead of being rejected or getting a new thread.
     */
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(
            2, 2, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    static {
        // Lets even core threads exit after 30 idle seconds, so an idle SDK keeps no threads
        // alive.
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /** Removes a task that has not started yet. */
    public static void remove(Runnable runnable) {
        // A task that is already running or finished is not affected, and the boolean result is
        // dropped.
        EXECUTOR.remove(runnable);
    }
}
