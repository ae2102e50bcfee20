package com.sdk.engine.net.http;

import java.util.List;

/**
 * A multipart POST: the url and its parts, each a MultipartSource.
 */
public final class Request2 {
    private final String url;
    private final List parts;

    public Request2(String url, List parts) {
        this.url = url;
        this.parts = parts;
    }

    public String getUrl() {
        return url;
    }

    public List getParts() {
        return parts;
    }
}
