// Stand-in for blankj utilcode's SPUtils (not served as a jar): one SharedPreferences file of the
// app (Utils.getApp()) per name.
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public final class SPUtils {

    private final SharedPreferences prefs;

    private SPUtils(String name) {
        prefs = Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(String name) {
        // A blank name is used as given here; utilcode's SPUtils maps it to a default file.
        return new SPUtils(name);
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return prefs.getStringSet(key, defaultValue);
    }

    public void put(String key, Set<String> value, boolean isCommit) {
        SharedPreferences.Editor editor = prefs.edit().putStringSet(key, value);
        if (isCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
