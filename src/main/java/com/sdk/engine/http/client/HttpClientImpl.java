/*
 * Sends multipart requests with connection settings fixed at construction; the config is kept for
 * the client's whole life and handed to the request layer on every send.
 */
package com.sdk.engine.http.client;

import com.sdk.engine.ae.body.ConnectionConfig;
import com.sdk.engine.ae.connection.Response;
import com.sdk.engine.ae.request.RequestClient;
import com.sdk.engine.net.http.MultipartRequest;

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
    public final Response send(final MultipartRequest request) throws IOException {
        // A new RequestClient is made for every call from the same config, and its IOException
        // reaches the caller unchanged.
        return new RequestClient(config).send(request);
    }
}
