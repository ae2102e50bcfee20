/*
 * Persists one timestamp in preferences and also keeps it in memory, rereading preferences when
 * the held value is older than the cache duration.
 */
package com.obraren.sceneadsdk.sensorsdata.storage;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.utils.prefs.PrefsStore;

import strings.codec.core.StringResolver;

public class SensorsTimeStore {
    private final PrefsStore store;
    private long cachedTime = 0L;

    public SensorsTimeStore() {
        this.store = new PrefsStore(AdCoreContext.getContext(), StringResolver.resolve(""));
    }

    public void setCachedTime(long time) {
        this.store.putLong(StringResolver.resolve(""), time);
        this.cachedTime = time;
    }

    /**
     * Age is measured against the stored time itself: with cachedTime 1,000,000, a call at
     * 1,020,000 returns the memory value, while one at 1,040,000 reloads from preferences. The
     * initial 0 forces a load on first call.
     */
    public long getCachedTime() {
        long now = System.currentTimeMillis();
        if (now - this.cachedTime > this.getCacheDuration()) {
            this.cachedTime = this.store.getLong(StringResolver.resolve(""));
        }

        return this.cachedTime;
    }

    public long getCacheDuration() {
        return 30000L;
    }
}
