/*
 * Runnable form of releasing a connection, so the work can be handed to a thread or executor; run
 * calls Uploader.disconnect on the connection given at construction.
 */
package com.sdk.engine.ae.connection;

import com.sdk.engine.ae.upload.Uploader;

import java.net.HttpURLConnection;

/**
 * Releases a connection: its response stream is closed, then the connection is disconnected.
 */
final class Disconnector implements Runnable {
    private final HttpURLConnection connection;

    Disconnector(HttpURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        Uploader.disconnect(connection);
    }
}
