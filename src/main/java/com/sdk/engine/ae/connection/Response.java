/*
 * Result of a request: a status code and a message, either of which may throw IOException, plus
 * disconnect to release the connection.
 */
package com.sdk.engine.ae.connection;

import java.io.IOException;

public interface Response {
    int getStatusCode() throws IOException;

    String getMessage() throws IOException;

    /**
     * Releases the connection, so call it after reading the status and message.
     */
    void disconnect();
}
