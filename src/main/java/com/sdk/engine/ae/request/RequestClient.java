package com.sdk.engine.ae.request;

import com.sdk.engine.ae.body.ConnectionConfig;
import com.sdk.engine.ae.connection.Response2;
import com.sdk.engine.net.http.Request2;
import com.sdk.engine.net.http.RequestConfig;

import javax.net.ssl.SSLSocketFactory;

/**
 * Only connectionConfig is set by the constructor, so sslFactory and requestConfig start null.
 * Requests go through native a.
 */
public final class RequestClient {
    private final ConnectionConfig connectionConfig;
    private SSLSocketFactory sslFactory;
    private RequestConfig requestConfig;
    public RequestClient(ConnectionConfig connectionConfig) {
        this.connectionConfig = connectionConfig;
    }
    public final native Response2 a(Request2 request);
}
