package com.sdk.engine.http.client;

import com.sdk.engine.ae.body.ConnectionConfig;
import com.sdk.engine.ae.connection.Response2;
import com.sdk.engine.ae.request.RequestClient;
import com.sdk.engine.net.http.Request2;

import java.io.IOException;

/**
 * The client built on a connection config (timeouts and the like).
 */
public final class HttpClientImpl implements HttpClient {
    private final ConnectionConfig config;

    public HttpClientImpl(final ConnectionConfig config) {
        this.config = config;
    }

    @Override
    public final Response2 send(final Request2 request) throws IOException {
        return new RequestClient(config).a(request);
    }
}
