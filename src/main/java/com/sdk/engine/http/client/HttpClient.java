package com.sdk.engine.http.client;

/**
 * A client that log uploads are sent through.
 */
public interface HttpClient {
}
