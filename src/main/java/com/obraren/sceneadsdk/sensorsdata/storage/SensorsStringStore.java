/*
 * Holds a single string value in its own preferences file, writing and reading it through
 * PrefsStore on every call without caching.
 */
package com.obraren.sceneadsdk.sensorsdata.storage;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.utils.prefs.PrefsStore;

import strings.codec.core.StringResolver;

public class SensorsStringStore {
    private final PrefsStore store;

    public SensorsStringStore() {
        this.store = new PrefsStore(AdCoreContext.getContext(), StringResolver.resolve(""));
    }

    public void setValue(String value) {
        this.store.putString(StringResolver.resolve(""), value);
    }

    /**
     * What comes back before any setValue depends on the default of PrefsStore.getString.
     */
    public String getValue() {
        return this.store.getString(StringResolver.resolve(""));
    }
}
