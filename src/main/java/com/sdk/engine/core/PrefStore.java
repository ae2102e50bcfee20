package com.sdk.engine.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Strings kept in the app's default shared preferences.
 */
public final class PrefStore {
    private final SharedPreferences preferences;

    public PrefStore(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    /**
     * Written at once; false when the write failed.
     */
    public boolean putString(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }
}
