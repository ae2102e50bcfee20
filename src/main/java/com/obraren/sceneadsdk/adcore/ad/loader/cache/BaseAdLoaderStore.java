/*
 * Declares a pool of cached loaders keyed by string: entries per key, adding, removing, merging
 * another pool's entries under a key and finding a loader by session id.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

import java.util.Set;

/**
 * 广告加载器缓存池的公共操作
 */
public interface BaseAdLoaderStore {

    /** 某个key下的缓存条目 */
    Set<CachedAdLoader> entriesOf(String key);

    /** 把另一个缓存池某个key下的条目并入本池 */
    void storeSource(String key, BaseAdLoaderStore source);

    void put(String key, AdLoader loader);

    void remove(String key, AdLoader loader);

    /** 共享缓存池的 put：加入共享缓存 */
    default void putShared(String key, AdLoader loader) {
        put(key, loader);
    }

    /** 高价缓存池的 put：加入高价缓存 */
    default void putHighEcpm(String key, AdLoader loader) {
        put(key, loader);
    }

    AdLoader findLoaderBySession(String key, String sessionId);
}
