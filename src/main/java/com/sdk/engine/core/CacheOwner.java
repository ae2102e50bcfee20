package com.sdk.engine.core;

import com.sdk.engine.core.cache.ValueStore;

/**
 * The engine's owner of its caches, handed in by the program that runs the engine.
 */
public interface CacheOwner {
    /**
     * The store that Lookup reads string values from; null when there is none.
     */
    ValueStore getValueStore();
}
