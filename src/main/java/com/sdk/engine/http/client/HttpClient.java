package com.sdk.engine.http.client;

import com.sdk.engine.ae.connection.Response2;
import com.sdk.engine.net.http.Request2;

import java.io.IOException;

/**
 * A client that log uploads are sent through.
 */
public interface HttpClient {
    /**
     * Posts the request's parts to its url as one multipart body.
     */
    Response2 send(Request2 request) throws IOException;
}
