/*
 * A template for a check that runs under one lock shared by all subclasses. a() builds a session
 * from the context, rejects it if isSupported says no, verifies it and retries while shouldRetry
 * allows, then calls onVerified on success. Subclasses supply these five steps, and log adds a
 * SECSDK- prefix to each message.
 */
package com.sdk.engine.loader;

import android.content.Context;

import com.sdk.engine.core.Environment;
import com.sdk.engine.core.Session;
import com.sdk.engine.util.EngineLog;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class BaseChecker {
    /**
     * Strongly held lock, used only after three attempts to obtain the weakly held lock all fail.
     */
    private static Lock sharedLock;
    /**
     * Holds the usual lock weakly, so the lock can be collected while nobody holds it. A new lock
     * is created after that.
     */
    private static WeakReference lockRef;
    private static boolean checking;
    /**
     * Synchronized on the class, so callers that arrive together get the same lock object.
     */
    private static synchronized Lock acquireLock() {
        Lock lock = sharedLock;
        if (lock != null) {
            return lock;
        }
        Lock result = null;
        // If the new lock is collected before get runs, the lock is created again, at most three
        // times.
        for (int i = 0; i < 3; i++) {
            if (lockRef == null || lockRef.get() == null) {
                lockRef = new WeakReference(new ReentrantLock());
            }
            result = (Lock) lockRef.get();
            if (result != null) {
                break;
            }
        }
        if (result == null) {
            sharedLock = new ReentrantLock();
            return sharedLock;
        }
        return result;
    }
    /**
     * Runs one check at a time: 0 when verified (after as many retries as shouldRetry allows), 1
     * when not, 2 when the session is unsupported.
     */
    public int a(Context context) {
        // Holding the lock for the whole check keeps a() from running alongside another call that
        // obtained the same lock. The local variable keeps a weakly held lock alive meanwhile.
        Lock lock = acquireLock();
        lock.lock();
        try {
            Session session = this.createSession(new Environment(context));
            if (!this.isSupported(session)) {
                this.log("unsupported");
                return 2;
            }
            boolean verified = this.verify(session);
            // The loop ends only when verify succeeds or shouldRetry returns false.
            while (!verified && this.shouldRetry(session)) {
                verified = this.verify(session);
            }
            if (!verified) {
                this.log("verify failed");
                return 1;
            }
            this.onVerified(session);
            return 0;
        } finally {
            // Released on every path, including exceptions thrown by subclass methods.
            lock.unlock();
        }
    }
    protected abstract Session createSession(Environment environment);
    protected abstract boolean verify(Session session);
    protected abstract boolean shouldRetry(Session session);
    protected abstract boolean isSupported(Session session);
    protected abstract void onVerified(Session session);
    public void log(String message) {
        EngineLog.info("SECSDK-" + message);
    }
}
