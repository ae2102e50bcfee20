/*
 * Key-to-value lookup, implemented by CacheOwner.Config and Cache.
 */
package com.sdk.engine.core.cache;

public interface ValueStore {
    /**
     * The value under key, or null.
     */
    Object get(String key);
}
