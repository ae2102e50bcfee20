/*
 * Converts a JSONObject into a plain HashMap by walking its keys and recursing into nested
 * objects.
 */
package com.sdk.engine.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class JsonMaps {
    private JsonMaps() {
    }

    /**
     * The object's entries as a map; nested objects become maps too.
     */
    public static Map toMap(final JSONObject json) {
        final Map map = new HashMap();
        final Iterator keys = json.keys();
        while (keys.hasNext()) {
            final String key = (String) keys.next();
            final Object value = json.opt(key);
            // Arrays stay as JSONArray, and a JSON null stays as the JSONObject.NULL value that
            // opt returns.
            map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : value);
        }
        return map;
    }
}
