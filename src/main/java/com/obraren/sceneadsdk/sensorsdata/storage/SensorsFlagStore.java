/*
 * Keeps one boolean flag in its own preferences file, read and written straight through PrefsStore
 * on each call with no in-memory copy.
 */
package com.obraren.sceneadsdk.sensorsdata.storage;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.utils.prefs.PrefsStore;

import strings.codec.core.StringResolver;

public class  SensorsFlagStore {
    private final PrefsStore store;

    public SensorsFlagStore() {
        this.store = new PrefsStore(AdCoreContext.getContext(), StringResolver.resolve(""));
    }

    public void setFlag(boolean flag) {
        this.store.putBoolean(StringResolver.resolve(""), flag);
    }

    /**
     * Before any setFlag call the flag reads as true.
     */
    public boolean isFlag() {
        return this.store.getBoolean(StringResolver.resolve(""), true);
    }
}
