package com.sdk.engine.core.cache;

/**
 * Values read by key.
 */
public interface ValueStore {
    Object get(String key);
}
