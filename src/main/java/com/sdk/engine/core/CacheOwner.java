/*
 * Per-instance state for the engine: each owner builds its own Config, Settings with Privacy, and
 * PrefStore when it is constructed, and getRoot follows parent links to the topmost owner. Config
 * doubles as the ValueStore that readers use, guarding its map with synchronized methods and
 * keeping the profile in a volatile field.
 */
package com.sdk.engine.core;

import android.content.Context;

import com.sdk.engine.core.cache.ValueStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Owner of an engine instance: its context, id, config, settings and stored values. An owner made
 * with a parent works on its parent's root for shared state.
 */
public class CacheOwner {
    private final Context context;
    private final String id;
    private final CacheOwner parent;
    private final Config config = new Config();
    private final Settings settings = new Settings();
    private final PrefStore storage;

    public CacheOwner(final Context context, final String id, final CacheOwner parent) {
        this.context = context;
        this.id = id;
        this.parent = parent;
        // PrefStore chooses its file from the context's package name, so all owners in the same
        // app share one preferences file.
        storage = new PrefStore(context);
    }

    public final CacheOwner getRoot() {
        // Recurses up the parents until one has none, so an owner without a parent is its own
        // root.
        return parent == null ? this : parent.getRoot();
    }

    public final Context getContext() {
        return context;
    }

    public final String getId() {
        return id;
    }

    public final Config getConfig() {
        return config;
    }

    public final Settings getSettings() {
        return settings;
    }

    public final PrefStore getStorage() {
        return storage;
    }

    /**
     * The owner's config values, read by key.
     */
    public final ValueStore getValueStore() {
        // Returns config itself, so values put through Config.update are visible here.
        return config;
    }

    /**
     * Config values by key, and the profile the owner runs under.
     */
    public static final class Config implements ValueStore {
        private final Map values = new HashMap();
        /**
         * 0 until setProfile is called; volatile so it is read without the map's lock.
         */
        private volatile int profile;

        @Override
        public final synchronized Object get(final String key) {
            return values.get(key);
        }

        /**
         * Puts every entry of the given map; returns whether any value changed.
         */
        public final synchronized boolean update(final int flags, final Map conf) {
            // Computed before putAll: true when any incoming entry is new or differs, e.g. values
            // {a=1} with conf {a=1, b=2} gives true, while conf {a=1} gives false.
            final boolean changed = !values.entrySet().containsAll(conf.entrySet());
            values.putAll(conf);
            return changed;
        }

        public final int getProfile() {
            return profile;
        }

        public final void setProfile(final int profile) {
            this.profile = profile;
        }
    }

    public static final class Settings {
        private final Privacy privacy = new Privacy();

        public final Privacy getPrivacy() {
            return privacy;
        }
    }

    /**
     * Whether the user allowed the engine to read ids and go online; off until allowed.
     */
    public static final class Privacy {
        /**
         * Volatile so a change made on any thread is seen by the next isEnabled call.
         */
        private volatile boolean enabled;

        public final boolean isEnabled() {
            return enabled;
        }

        public final void setEnabled(final boolean enabled) {
            this.enabled = enabled;
        }
    }
}
