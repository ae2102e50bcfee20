/*
 * Every caller of obtain gets the same static ReentrantLock, and callers must lock and unlock it
 * themselves.
 */
package com.sdk.engine.logsend;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The lock that guards writes to the log folder.
 */
final class FileLocks {
    private static final Lock LOCK = new ReentrantLock();

    private FileLocks() {
    }

    static Lock obtain() {
        return LOCK;
    }
}
