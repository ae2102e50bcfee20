/*
 * Wraps an HttpURLConnection as a Response, reading the status code and message from that
 * connection and handing it to Disconnector to close.
 */
package com.sdk.engine.ae.connection;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;

public final class HttpResponse implements Response {
    private final HttpURLConnection connection;

    public HttpResponse(HttpURLConnection httpURLConnection) {
        this.connection = httpURLConnection;
    }

    @Override
    public final int getStatusCode() throws IOException {
        try {
            return this.connection.getResponseCode();
        } catch (NullPointerException e) {
            throw new IOException("System Error: SDK catch HttpURLConnection exception: " + Log.getStackTraceString(e));
        }
    }

    @Override
    public final String getMessage() throws IOException {
        String responseMessage = this.connection.getResponseMessage();
        // A null message becomes the empty string.
        return responseMessage == null ? "" : responseMessage;
    }

    @Override
    public final void disconnect() {
        new Disconnector(this.connection).run();
    }
}
