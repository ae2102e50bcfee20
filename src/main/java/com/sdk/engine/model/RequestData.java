/*
 * Pairs the owner whose value store is asked with the key to look up; both are stored as given,
 * with no null checks.
 */
package com.sdk.engine.model;

import com.sdk.engine.core.CacheOwner;

/**
 * What Lookup is asked for: the key of a string value in the owner's value store.
 */
public final class RequestData {
    private final CacheOwner owner;
    private final String key;

    public RequestData(CacheOwner owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    public CacheOwner getOwner() {
        return owner;
    }

    public String getKey() {
        return key;
    }
}
