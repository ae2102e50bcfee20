package com.sdk.engine.http.client;

import com.sdk.engine.ae.connection.Response;
import com.sdk.engine.net.http.MultipartRequest;

import java.io.IOException;

/**
 * A client that log uploads are sent through.
 */
public interface HttpClient {
    /**
     * Posts the request's parts to its url as one multipart body.
     */
    Response send(MultipartRequest request) throws IOException;
}
