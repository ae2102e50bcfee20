/*
 * Mutable record filled only through setters; an unset time stays 0, and an unset exception or
 * stamp stays null.
 */
package com.sdk.engine.logsend.report;

/**
 * An upload error: when, what, and the stamp of the session it happened in.
 */
public final class ErrorRecord {
    private long time;
    private Exception exception;
    private String stamp;

    public final void setTime(final long time) {
        this.time = time;
    }

    public final void setException(final Exception exception) {
        this.exception = exception;
    }

    public final void setStamp(final String stamp) {
        this.stamp = stamp;
    }
}
