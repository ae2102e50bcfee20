/*
 * Shared cache implementing AdLoaderCache. Every key gets the same resolved prefix before it
 * reaches the pool map, and each insert through put, putShared or addShared first marks the loader
 * as a shared-pool cache. isBound reports whether any cached loader under a source key belongs to
 * a worker with a given normal cache key. NormalPoolImpl fills the default instance with loaders
 * above the high-ECPM threshold.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import strings.codec.core.StringResolver;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 广告的共享缓存池。
 */
public final class SharePoolImpl extends BaseLoaderPool implements AdLoaderCache {

    public SharePoolImpl() {
        logTag += StringResolver.resolve("");
    }

    @Override
    public AdLoader get(String key) {
        return obtain(StringResolver.resolve("") + key);
    }

    public void addShared(String key, AdLoader value) {
        // The marker is set before addLoader converts the loader with toCache.
        value.setAdCodeSharePoolCache();
        addLoader(StringResolver.resolve("") + key, value);
    }

    @Override
    public AdLoader remove(String key) {
        // Peek-mode poll: the head is returned but stays in the pool, and its quote count is
        // unchanged.
        return pollLoader(StringResolver.resolve("") + key, true);
    }

    @Override
    public boolean contains(String key) {
        return hasLoader(StringResolver.resolve("") + key);
    }

    @Override
    public void put(String key, AdLoader value) {
        addShared(key, value);
    }

    @Override
    public Set<CachedAdLoader> entriesOf(String key) {
        return getEntries(StringResolver.resolve("") + key);
    }

    /**
     * 是否存在已绑定匹配的loader缓存数据
     *
     * @param key              要匹配的缓存key
     * @param sourcePositionId 数据来源广告源位id，为null时返回false
     */
    @Override
    public boolean isBound(String key, String sourcePositionId) {
        if (sourcePositionId == null) {
            return false;
        }
        String positionId = StringResolver.resolve("") + sourcePositionId;
        if (pools.containsKey(positionId)) {
            ConcurrentSkipListSet<CachedAdLoader> set = pools.get(positionId);
            // 剔除不可用的
            purgeUnusable(set);
            if (AdCoreContext.isDebugMode()) LogUtils.logi(logTag, StringResolver.resolve("") + positionId + StringResolver.resolve("") + set.toString());
            // The purge just above means expired or already-shown loaders never count as bound.
            // Loaders without a worker are skipped, and the first worker whose normal cache key
            // equals key returns true.
            for (CachedAdLoader cachedAdLoader : set) {
                AdLoader loader = cachedAdLoader.loader;
                AdWorker worker = loader.getTargetWorker();
                if (worker != null && worker.getNormalCacheKey().equals(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void storeSource(String key, BaseAdLoaderStore source) {
        // The stored key is prefixed but the source is read with the raw key; the source set is
        // cleared after copying.
        this.storeEntries(StringResolver.resolve("") + key, source.entriesOf(key));
    }

    @Override
    public void putShared(String key, AdLoader value) {
        addShared(key, value);
    }

    @Override
    public AdLoader findLoaderBySession(String positionId, String sessionId) {
        // Only the position id is prefixed; the session id is compared as given.
        return findBySession(StringResolver.resolve("") + positionId, sessionId);
    }

    @Override
    public void remove(String key, AdLoader value) {
        removeLoader(StringResolver.resolve("") + key, value);
    }
}
