/*
 * Abstract ValueStore with load, update and save steps, each reporting success as a boolean.
 */
package com.sdk.engine.core.cache;

import java.util.Map;

/**
 * A value store that can be loaded, updated and saved.
 */
public abstract class Cache implements ValueStore {
    public abstract boolean load();

    /**
     * Puts data in the cache, then saves it with flags.
     */
    public abstract boolean a(int flags, Map data);

    public abstract boolean save(int flags);
}
