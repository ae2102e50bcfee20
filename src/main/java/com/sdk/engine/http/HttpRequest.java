/*
 * Builds the request that HttpClient.execute sends: a base url fixed at construction, a path set
 * by setUrl, ordered headers, a 5000 ms timeout, and either a JSON body or form parameters.
 * setBody adds the JSON, gzip and accept headers. build adds Content-Type and Connection defaults
 * only when they are absent, then hands itself to HttpClient.execute and returns its response, or
 * null when that fails. execute reads the payload through getBodyBytes, which may fill body from
 * formParams, so a later call reuses the cached bytes.
 */
package com.sdk.engine.http;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class HttpRequest {
    /**
     * Put in front of url by HttpClient.execute unless it is null or empty, in which case url is
     * used alone.
     */
    private final String baseUrl;

    /**
     * A LinkedHashMap, so headers reach the connection in the order they were added; putting a key
     * again replaces its value but keeps its first position.
     */
    private final Map headers;

    private String url;

    /**
     * Read only by getBodyBytes, and only when body is null or empty.
     */
    protected Map formParams;

    /**
     * In milliseconds; execute uses it for both the connect and the read timeout.
     */
    private int timeout = 5000;

    private byte[] body;

    public HttpRequest(String baseUrl) {
        super();
        this.baseUrl = baseUrl;
        this.headers = new LinkedHashMap();
    }

    private HttpRequest putHeader(String key, String value) {
        // An empty key or value is dropped without error, so no header is ever stored with a blank
        // value.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            this.headers.put(key, value);
        }

        return this;
    }

    /**
     * Form-encodes dataMap as key=value pairs joined by '&'; an unknown encoding gives null.
     */
    private static byte[] formEncode(Map dataMap, String encoding) {
        StringBuilder sb = new StringBuilder();
        try {
            // Pairs follow the map's iteration order, and String.valueOf turns a null key or value
            // into "null"; e.g. {a=1, b="x y"} encodes to "a=1&b=x+y".
            for (Map.Entry entry : (Set<Map.Entry>) dataMap.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), encoding)).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), encoding));
            }
            return sb.toString().getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public final HttpRequest setUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url is empty");
        } else {
            this.url = url;
            return this;
        }
    }

    protected final String getUrl() {
        return this.url;
    }

    public final HttpRequest setBody(String jsonBody) {
        if (!TextUtils.isEmpty(jsonBody)) {
            // An empty or null string leaves body and headers untouched. Content-Encoding gzip
            // makes execute gzip these bytes on the way out.
            this.body = jsonBody.getBytes();
            this.putHeader("Content-Type", "application/json; charset=UTF-8");
            this.putHeader("Content-Encoding", "gzip");
            this.putHeader("Accept-Encoding", "gzip");
        }

        return this;
    }

    protected final String getBaseUrl() {
        return this.baseUrl;
    }

    /**
     * An explicit body wins. Otherwise formParams are encoded once and cached in body. The
     * result is null when both are empty.
     */
    protected final byte[] getBodyBytes() {
        if (this.body != null && this.body.length > 0) {
            return this.body;
        } else {
            if (this.formParams != null && !this.formParams.isEmpty()) {
                this.body = formEncode(this.formParams, "UTF-8");
            }

            return this.body;
        }
    }

    protected final int getTimeout() {
        return this.timeout;
    }

    protected final Map getHeaders() {
        return this.headers;
    }

    public final HttpResponse build() {
        if (TextUtils.isEmpty(this.url)) {
            throw new IllegalArgumentException("url can not be empty!");
        } else {
            // Only a request without a JSON body (set by setBody) gets the form content type.
            if (!this.headers.containsKey("Content-Type")) {
                this.putHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            }

            if (!this.headers.containsKey("Connection")) {
                this.putHeader("Connection", "Close");
            }

            // Null when execute catches an IOException, so callers must check the result before
            // using it.
            return HttpClient.execute(this);
        }
    }
}
