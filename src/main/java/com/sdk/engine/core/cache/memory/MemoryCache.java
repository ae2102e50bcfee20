/*
 * Keeps a string-keyed map in memory behind a read-write lock and persists it as JSON through
 * PrefStore. Loading reads the primary key and falls back to a .backup key. Saving writes the same
 * JSON to both keys, so a damaged copy can be recovered from the other. Calls to a() put values
 * into the map first and then save when the flags ask for it.
 */
package com.sdk.engine.core.cache.memory;

import android.content.Context;

import com.sdk.engine.core.PrefStore;
import com.sdk.engine.core.cache.Cache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONException;
import org.json.JSONObject;

public final class MemoryCache extends Cache {
    /**
     * Reads take the read lock, while putAll and loading take the write lock.
     */
    private final HashMap entries;
    private final ReadWriteLock lock;
    private final String cacheKey;
    /**
     * Becomes true only after JSON has been parsed, so a load that fails leaves it false and the
     * next load() tries again.
     */
    private final AtomicBoolean loaded;
    private final String backupKey;
    private final PrefStore store;

    public MemoryCache(String key, Context context) {
        this.cacheKey = CacheKeys.normalize(key);
        this.entries = new HashMap();
        this.lock = new ReentrantReadWriteLock();
        // If the normalized key is k, the backup copy lives under k.backup.
        this.backupKey = this.cacheKey + ".backup";
        this.store = new PrefStore(context);
        this.loaded = new AtomicBoolean(false);
    }

    @Override
    public final boolean load() {
        // Once loaded is true no load runs again. Loading calls loadOrSave(false), while
        // save calls loadOrSave(true).
        return this.loaded.get() || this.loadOrSave(false);
    }

    /**
     * loadOrSave(true) writes the entries under cacheKey and backupKey. loadOrSave(false) loads
     * the first of the two that holds valid JSON and marks the cache loaded; false when neither
     * does.
     */
    private boolean loadOrSave(boolean save) {
        if (save) {
            String json = new String(this.serialize());
            // Using & rather than && means the backup is written even when the primary write
            // fails. The result is true only when both writes succeed.
            return this.store.putString(this.cacheKey, json) & this.store.putString(this.backupKey, json);
        }
        for (String key : new String[]{this.cacheKey, this.backupKey}) {
            String text = this.store.getString(key);
            if (text == null) {
                continue;
            }
            // Text that does not parse throws JSONException, and the loop then moves on to the
            // backup key.
            try {
                JSONObject json = new JSONObject(text);
                Lock writeLock = this.lock.writeLock();
                writeLock.lock();
                try {
                    // Loaded values are merged into entries rather than replacing them, so keys
                    // already present stay unless the JSON holds the same key.
                    for (Iterator keys = json.keys(); keys.hasNext(); ) {
                        String name = (String) keys.next();
                        this.entries.put(name, json.get(name));
                    }
                } finally {
                    writeLock.unlock();
                }
                this.loaded.set(true);
                return true;
            } catch (JSONException e) {
            }
        }
        // Reached when both keys are missing or neither holds a parsable JSON object.
        return false;
    }


    private byte[] serialize() {
        Lock readLock = this.lock.readLock();
        readLock.lock();
        try {
            JSONObject json = new JSONObject();
            // putOpt skips a null key or value, so such entries are not persisted.
            for (Map.Entry entry : (Set<Map.Entry>) this.entries.entrySet()) {
                json.putOpt((String) entry.getKey(), entry.getValue());
            }
            json.toString(4);
                // The compact JSON is encoded with the platform default charset and read back with
                // new String in loadOrSave.
                return json.toString().getBytes();
        } catch (JSONException e) {
            // An empty array is saved as an empty string, which fails to parse on the next load.
            return new byte[0];
        } finally {
            readLock.unlock();
        }
    }


    @Override
    public final boolean a(int flags, Map data) {
        Lock writeLock = this.lock.writeLock();
        writeLock.lock();
        try {
            // putAll overwrites existing keys. The write lock is released before save, because
            // serialize takes the read lock.
            this.entries.putAll(data);
        } finally {
            writeLock.unlock();
        }
        return this.save(flags);
    }
    @Override
    public final Object get(String key) {
        Lock readLock = this.lock.readLock();
        readLock.lock();
        try {
            // Absent keys give null.
            return this.entries.get(key);
        } finally {
            readLock.unlock();
        }
    }


    @Override
    public final boolean save(int flags) {
        // Only flag bit 4 triggers loadOrSave(true). Without it, save returns true and writes
        // nothing.
        if ((flags & 4) != 0) {
            return this.loadOrSave(true);
        }
        return true;
    }
}
