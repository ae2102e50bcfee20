/*
 * Wraps a single-thread executor, so tasks run one at a time, in submission order, on a thread
 * that carries the given name.
 */
package com.sdk.engine.util.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs tasks in order on one daemon thread of the given name.
 */
public final class NamedThreadExecutor implements Executor {
    private final ExecutorService executor;

    public NamedThreadExecutor(final String name) {
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(final Runnable r) {
                final Thread thread = new Thread(r, name);
                // A daemon thread does not keep the JVM from exiting, so queued tasks do not hold
                // the process open.
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    @Override
    public final void execute(final Runnable command) {
        executor.execute(command);
    }
}
