/*
 * Keeps plugin file bookkeeping in a PrefsStore. saveValue stores a value under keyPrefix plus the
 * given key, which PluginController uses to map a saved file name to its plugin name.
 * addFileToCache appends a file path to one growing string under fileListKey, which
 * PluginFileManager calls for each plugin file it handles.
 */
package com.obraren.sceneadsdk.adcore.plugin.controller;

import android.content.Context;

import strings.codec.core.StringResolver;

import com.obraren.sceneadsdk.base.utils.prefs.PrefsStore;

import java.io.File;

public class PluginFileCache {
    private static final String unusedKey = StringResolver.resolve("");
    private static final String fileListKey = StringResolver.resolve("");
    public static final String separator = StringResolver.resolve("");
    private static PluginFileCache instance;
    private String keyPrefix;
    private PrefsStore cacheStore;

    /**
     * Lazily created; the context from the first call builds the store.
     */
    public static PluginFileCache getInstance(Context context) {
        if (instance == null) {
            synchronized (PluginFileCache.class) {
                if (instance == null) {
                    instance = new PluginFileCache(context);
                }
            }
        }
        return instance;
    }

    private PluginFileCache(Context context) {
        keyPrefix = StringResolver.resolve("");
        cacheStore = new PrefsStore(context, StringResolver.resolve(""));
    }

    private String prefixedKey(String key) {
        return keyPrefix + key;
    }

    public void addFileToCache(File file) {
        // Appends rather than replaces, so the stored string becomes a separator-delimited list of
        // absolute paths, and a file passed twice is recorded twice.
        String fileList = cacheStore.getString(fileListKey) + file.getAbsolutePath() + separator;
        cacheStore.putString(fileListKey, fileList);
    }

    public void saveValue(String key, String value) {
        cacheStore.putString(prefixedKey(key), value);
    }
}
