/*
 * Holds the target url and the raw, untyped list of parts as given; nothing here checks that each
 * element is a MultipartSource.
 */
package com.sdk.engine.net.http;

import java.util.List;

/**
 * A multipart POST: the url and its parts, each a MultipartSource.
 */
public final class MultipartRequest {
    private final String url;
    private final List parts;

    public MultipartRequest(String url, List parts) {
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
