package com.sdk.engine.lookup;

import com.sdk.engine.core.CacheOwner;
import com.sdk.engine.core.cache.ValueStore;
import com.sdk.engine.model.RequestData;
import com.sdk.engine.model.ResultData;

public final class Lookup {
    public static native ResultData a(RequestData requestData);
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
