/*
 * Declares a keyed AdLoader index contract offering contains, put, get, remove and replace, the
 * last taking a key and loader.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import strings.codec.core.StringResolver;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

public interface AdLoaderIndex extends BaseAdLoaderStore {

    String storeId = StringResolver.decrypt("");

    boolean contains(String key);

    void put(String key, AdLoader adLoader);

    AdLoader get(String key);

    AdLoader remove(String key);

    void replace(String key, AdLoader adLoader);

}
