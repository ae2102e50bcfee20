/*
 * Holds per-session and per-request values set through public setters and renders all of its
 * fields, set or not, as header text through HeaderBase.fields. describe and toString return the
 * same string.
 */
package com.sdk.engine.logsend.header;

import android.text.TextUtils;

import com.sdk.engine.util.digest.HashUtil;

public final class SessionHeader extends HeaderBase {
    private long start;
    private long end;
    private int flags;
    private long count;
    private long duration;
    private long timestamp;
    private String message;
    private String digest;
    private String stamp;
    private String label;
    private long elapsed;
    private String host;
    private String url;
    private String query;
    private String path;
    private String name;
    private int mode;
    public SessionHeader() {
        super();
    }

    @Override
    public final String describe() {
        return this.toString();
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return url;
    }

    public final void setMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            // Each CR and each LF becomes "-hh-", e.g. "a\r\nb" turns into "a-hh--hh-b", so the
            // message stays on one line of header text; null and "" are stored as they are.
            message = message.replaceAll("[\\r\\n]", "-hh-");
        }

        this.message = message;
    }

    public final void reset() {
        // Sets only mode to 16; every other field keeps its value.
        mode =  16;
    }

    public final void setDigest(String digest) {
        this.digest = digest;
    }

    public final String generateStamp() {
        // A hash of the current time in milliseconds, so two calls within the same millisecond
        // give the same stamp. It is stored so toString includes it, and it is also returned.
        stamp = HashUtil.hash(String.valueOf(System.currentTimeMillis()));
        return stamp;
    }

    @Override
    public final String toString() {
        return fields("start", start, "end", end, "flags", flags, "count", count,
                "duration", duration, "timestamp", timestamp, "message", message,
                "digest", digest, "stamp", stamp, "label", label, "elapsed", elapsed,
                "host", host, "url", url, "query", query, "path", path, "name", name,
                "mode", mode);
    }
}
