/*
 * Sends a multipart request as a POST and returns its connection wrapped as a response.
 */
package com.sdk.engine.ae.request;

import com.sdk.engine.ae.body.ConnectionConfig;
import com.sdk.engine.ae.connection.HttpResponse;
import com.sdk.engine.ae.connection.Response;
import com.sdk.engine.net.http.MultipartRequest;
import com.sdk.engine.net.http.RequestConfig;

import java.io.IOException;

import javax.net.ssl.SSLSocketFactory;

/**
 * Only connectionConfig is set by the constructor, so sslFactory and requestConfig start null.
 * Requests go through send, which takes requestConfig's timeouts from connectionConfig.
 */
public final class RequestClient {
    private final ConnectionConfig connectionConfig;
    private SSLSocketFactory sslFactory;
    private RequestConfig requestConfig;
    public RequestClient(ConnectionConfig connectionConfig) {
        this.connectionConfig = connectionConfig;
    }
    public final Response send(MultipartRequest request) throws IOException {
        // Timeouts are read from connectionConfig only on the first send, and later sends reuse
        // the same RequestConfig.
        if (this.requestConfig == null) {
            this.requestConfig = new RequestConfig(this.connectionConfig.get("CONNECT_TIMEOUT"),
                    this.connectionConfig.get("READ_TIMEOUT"));
        }
        PostRequest postRequest = new PostRequest(request.getUrl(), this.sslFactory, this.requestConfig);
        // Headers are set before writeBody opens the output stream, because a connection in use
        // rejects new request properties.
        postRequest.setHeaders();
        postRequest.writeBody(request.getParts());
        // The status is read from the connection only when the caller asks the response for it.
        return new HttpResponse(postRequest.connection);
    }
}
