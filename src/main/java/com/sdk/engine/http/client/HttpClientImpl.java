package com.sdk.engine.http.client;

import com.sdk.engine.ae.body.ConnectionConfig;

/**
 * The client built on a connection config (timeouts and the like).
 */
public final class HttpClientImpl implements HttpClient {
    private final ConnectionConfig config;

    public HttpClientImpl(final ConnectionConfig config) {
        this.config = config;
    }
}
