/*
 * Named integer settings kept in a plain HashMap; put overwrites earlier values, and the map has
 * no locking, so fill it before sharing it.
 */
package com.sdk.engine.ae.body;

import java.util.HashMap;
import java.util.Map;

/**
 * Connection settings by name, such as "CONNECT_TIMEOUT" and "READ_TIMEOUT" in milliseconds.
 */
public class ConnectionConfig {
    private final Map<String, Integer> values = new HashMap<>();

    public void put(String key, int value) {
        values.put(key, value);
    }

    /**
     * An absent setting gives 0.
     */
    public int get(String key) {
        Integer value = values.get(key);
        // Unboxing a null would throw, so the missing case returns 0 explicitly.
        return value == null ? 0 : value;
    }
}
