package com.sdk.engine.http;

/**
 * Static entry point. HttpRequest.build() hands the request here once its default headers are
 * filled in.
 */
public final class HttpClient {

    public HttpClient() {
        super();
    }

    public static native HttpResponse a(HttpRequest request);
}
