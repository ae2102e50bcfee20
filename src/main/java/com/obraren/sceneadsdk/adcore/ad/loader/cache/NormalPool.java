/*
 * Extends the loader store with position-keyed access for the normal cache: take the best loader,
 * peek at it, add one, or merge another pool with high-ecpm filtering.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

/**
 * 常规缓存池
 */
public interface NormalPool extends BaseAdLoaderStore {

    /** 取出最优的加载器 */
    AdLoader obtainLoader(String positionId);

    /** 并入另一个池的条目，达到高价阈值的转入共享缓存池 */
    void addFiltered(String positionId, BaseAdLoaderStore fill);

    /** 查看最优的加载器，不计引用次数 */
    AdLoader peek(String positionId);

    void add(String positionId, AdLoader loader);
}
