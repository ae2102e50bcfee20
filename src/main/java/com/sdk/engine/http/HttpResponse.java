/*
 * Holder of one response's status code, header fields and body, set once through the
 * package-private constructor, so only code in this package can build one; the getters return the
 * stored map and array themselves.
 */
package com.sdk.engine.http;

import java.util.List;
import java.util.Map;

/**
 * A response as HttpClient read it: status code, header fields and the body, unzipped.
 */
public final class HttpResponse {
    private final int statusCode;
    private final Map<String, List<String>> headers;
    private final byte[] body;

    HttpResponse(int statusCode, Map<String, List<String>> headers, byte[] body) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }
}
