/*
 * Reads the four limits once, at construction, so an existing instance does not see later config
 * changes; hours and minutes are turned into milliseconds here.
 */
package com.sdk.engine.logsend;

import android.text.TextUtils;

import com.sdk.engine.core.CacheOwner;

/**
 * A sender's limits from the owner's config, as numbers in text like the other "sdk." settings:
 * the largest file to send (bytes), the oldest file to send (hours), whether heartbeats count as
 * log sends ("1"), and the least time between two sends (minutes).
 */
final class SendLimits {
    private final long maxFileSize;
    private final long maxAge;
    private final boolean heartBeatEnabled;
    private final long minSendInterval;

    SendLimits(final CacheOwner.Config config) {
        maxFileSize = read(config, "sdk.maxFileSize", 20480L);
        // The default 72 hours becomes 72 × 3,600,000 = 259,200,000 ms.
        maxAge = read(config, "sdk.maxFileAge", 72L) * 3600L * 1000;
        // Only the exact number 1 turns it on; "0" or "2" leaves it off.
        heartBeatEnabled = read(config, "sdk.heartBeat", 0L) == 1L;
        minSendInterval = read(config, "sdk.minSendInterval", 0L) * 60L * 1000;
    }

    private static long read(final CacheOwner.Config config, final String key, final long fallback) {
        final String value = (String) config.get(key);
        // A missing or empty value takes the fallback; text that is not a whole number makes
        // Long.parseLong throw NumberFormatException out of the constructor.
        return TextUtils.isEmpty(value) ? fallback : Long.parseLong(value);
    }

    long getMaxFileSize() {
        return maxFileSize;
    }

    long getMaxAge() {
        return maxAge;
    }

    boolean isHeartBeatEnabled() {
        return heartBeatEnabled;
    }

    long getMinSendInterval() {
        return minSendInterval;
    }
}
