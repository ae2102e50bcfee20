package com.sdk.engine.ae.body;

/**
 * Settings of a connection by name, such as its timeouts.
 */
public interface ConnectionConfig {
    void put(String key, Object value);
}
