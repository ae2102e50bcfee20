/*
 * Wrapper over a private preferences file named after the app package plus ".engine", storing
 * longs and strings.
 */
package com.sdk.engine.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's shared preferences.
 */
public final class PrefStore {
    private final SharedPreferences prefs;

    public PrefStore(final Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + ".engine", Context.MODE_PRIVATE);
    }

    public final long getLong(final String key) {
        // A missing key gives 0.
        return prefs.getLong(key, 0L);
    }

    public final void putLong(final String key, final long value) {
        // apply queues the disk write, so this returns before the value is saved.
        prefs.edit().putLong(key, value).apply();
    }

    public String getString(String key) {
        // A missing key gives null.
        return prefs.getString(key, null);
    }

    /**
     * Written at once; false when the write failed.
     */
    public boolean putString(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }
}
