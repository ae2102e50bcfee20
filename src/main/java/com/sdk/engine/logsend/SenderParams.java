/*
 * Value object that a log queue is built from. All seven parts are fixed at construction and read
 * back through getters, with no checks on any of them, so a null owner, tag or folder is stored as
 * given.
 */
package com.sdk.engine.logsend;

import com.sdk.engine.core.CacheOwner;

/**
 * What a log queue is made of: its owner, tags, folder, file count and sender (null for the
 * default one).
 */
public final class SenderParams {
    private final CacheOwner owner;
    private final String tag;
    private final String primaryTag;
    private final String secondaryTag;
    private final String logDir;
    /**
     * Stored as given; zero or negative counts are not rejected here.
     */
    private final int maxFileCount;
    private final LogSender sender;

    public SenderParams(final CacheOwner owner, final String tag, final String primaryTag,
                        final String secondaryTag, final String logDir, final int maxFileCount,
                        final LogSender sender) {
        this.owner = owner;
        this.tag = tag;
        this.primaryTag = primaryTag;
        this.secondaryTag = secondaryTag;
        this.logDir = logDir;
        this.maxFileCount = maxFileCount;
        this.sender = sender;
    }

    public final CacheOwner getOwner() {
        return owner;
    }

    public final String getTag() {
        return tag;
    }

    public final String getPrimaryTag() {
        return primaryTag;
    }

    public final String getSecondaryTag() {
        return secondaryTag;
    }

    public final String getLogDir() {
        return logDir;
    }

    public final int getMaxFileCount() {
        return maxFileCount;
    }

    public final LogSender getSender() {
        return sender;
    }
}
