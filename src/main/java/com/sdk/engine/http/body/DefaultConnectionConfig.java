package com.sdk.engine.http.body;

import com.sdk.engine.ae.body.ConnectionConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Connection settings held by name.
 */
public final class DefaultConnectionConfig implements ConnectionConfig {
    private final Map values = new HashMap();

    @Override
    public final void put(final String key, final Object value) {
        values.put(key, value);
    }
}
