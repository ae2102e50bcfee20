/*
 * Orders log files for sending, asking the manager which files belong to the primary queue.
 */
package com.sdk.engine.logsend;

import java.io.File;
import java.util.Comparator;

/**
 * Primary queue files first, then the oldest first, then by name.
 */
final class LogFileComparator implements Comparator {
    private final LogFileManager manager;

    LogFileComparator(final LogFileManager manager) {
        this.manager = manager;
    }

    @Override
    public final int compare(final Object a, final Object b) {
        final File left = (File) a;
        final File right = (File) b;
        final boolean leftPrimary = manager.isPrimaryFile(left);
        if (leftPrimary != manager.isPrimaryFile(right)) {
            return leftPrimary ? -1 : 1;
        }
        // Files of the same primary status go by modification time, ascending; a missing file
        // reports 0 and so sorts as oldest. Equal times fall back to the name, so "a_1.log" comes
        // before "a_2.log".
        final int byTime = Long.compare(left.lastModified(), right.lastModified());
        return byTime != 0 ? byTime : left.getName().compareTo(right.getName());
    }
}
