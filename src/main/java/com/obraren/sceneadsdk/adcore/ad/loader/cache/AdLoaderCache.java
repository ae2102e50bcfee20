/*
 * Declares a keyed AdLoader cache contract with get, remove, contains and put, plus isBound to
 * check a key against a source position id.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import strings.codec.core.StringResolver;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

public interface AdLoaderCache extends BaseAdLoaderStore {

    String storeId = StringResolver.decrypt("");

    AdLoader get(String key);

    AdLoader remove(String key);

    boolean contains(String key);

    void put(String key, AdLoader adLoader);

    boolean isBound(String key, String sourcePositionId);
}
