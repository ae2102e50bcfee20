/*
 * Pair of connection timeouts fixed at construction and stored as given, so 15000 means fifteen
 * seconds and negative values are not rejected here.
 */
package com.sdk.engine.net.http;

/**
 * Timeouts in milliseconds of one connection; 0 waits without limit.
 */
public final class RequestConfig {
    private final int connectTimeout;
    private final int readTimeout;

    public RequestConfig(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }
}
