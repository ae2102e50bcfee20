package com.sdk.engine.lookup;

import com.sdk.engine.core.CacheOwner;
import com.sdk.engine.core.cache.ValueStore;
import com.sdk.engine.model.RequestData;
import com.sdk.engine.model.ResultData;

public final class Lookup {
    /**
     * Looks the key up in the owner's value store; the result holds null when no string is there.
     */
    public static ResultData a(RequestData requestData) {
        return new ResultData(lookupString(requestData.getOwner(), requestData.getKey()));
    }
    /**
     * Returns null when there is no value store, the key is absent, or the value isn't a String.
     */
    private static String lookupString(CacheOwner cacheOwner, String key) {
        ValueStore valueStore = cacheOwner.getValueStore();
        if (valueStore == null) {
            return null;
        }
        Object value = valueStore.get(key);
        if (!(value instanceof String)) {
            return null;
        }
        return (String) value;
    }
}
