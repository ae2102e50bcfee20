/*
 * Normal per-position cache that uses position ids unchanged as keys and maps the NormalPool
 * interface onto the base operations. Its bulk path, addFiltered, can first move loaders at or
 * above the configured high-ECPM threshold into the default shared pool, keyed by their position
 * type. It then stores the remaining loaders in this pool.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdLoaderConfig;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import strings.codec.core.StringResolver;

import java.util.HashSet;
import java.util.Set;

/**
 * 广告的常规缓存池。
 */
public final class NormalPoolImpl extends BaseLoaderPool implements NormalPool {

    public NormalPoolImpl() {
        logTag += StringResolver.resolve("");
    }

    public NormalPoolImpl(String logExtraTag) {
        super(logExtraTag);
    }

    @Override
    public AdLoader obtainLoader(String positionId) {
        return obtain(positionId);
    }

    @Override
    public void addFiltered(String positionId, BaseAdLoaderStore fill) {
        // Loaders sent to the shared pool are removed from this set itself; storeEntries then
        // copies the rest and clears the set.
        Set<CachedAdLoader> set = fill.entriesOf(positionId);
        if (set == null || set.isEmpty()) {
            LogUtils.logi(logTag, StringResolver.resolve("") + positionId + StringResolver.resolve(""));
            return;
        }
        // Filtering runs only when the strategy is on and a threshold is configured; otherwise
        // every entry is stored here.
        if (AdLoaderConfig.isUseHighEcpmStrategy()) {
            Double ecpmThreshold = AdLoaderConfig.getHighEcpmThreshold();
            if (ecpmThreshold != null) {
                double ecpm = ecpmThreshold;
                LogUtils.logd(logTag, StringResolver.resolve("") + ecpm);
                // Matches are collected first and removed after the loop, so the set is never
                // changed while it is being iterated.
                HashSet<CachedAdLoader> tempSetForRemove = new HashSet<>();
                for (CachedAdLoader cachedAdLoader : set) {
                    AdLoader load = cachedAdLoader.loader;
                    int positionType = load.getPositionType();
                    // 达到阈值的广告源放入共享缓存池，并从当前集合中移除
                    if (load.getEcpm() >= ecpm) {
                        LogUtils.logd(logTag, load.getPositionId() + StringResolver.resolve("") + load.getEcpm() + StringResolver.resolve("") + ecpm);
                        BaseLoaderPool.sharePool().putShared(String.valueOf(positionType), cachedAdLoader.loader);
                        tempSetForRemove.add(cachedAdLoader);
                    }
                }

                if (!tempSetForRemove.isEmpty()) {
                    for (CachedAdLoader cachedAdLoader : tempSetForRemove) {
                        set.remove(cachedAdLoader);
                    }
                }
            } else {
                LogUtils.logd(logTag, StringResolver.resolve(""));
            }
        } else {
            LogUtils.logd(logTag, StringResolver.resolve(""));
        }

        storeEntries(positionId, set);
    }

    @Override
    public AdLoader peek(String positionId) {
        // Peek poll: returns the usable head without counting a quote and leaves it in the pool.
        return pollLoader(positionId, true);
    }

    @Override
    public void add(String positionId, AdLoader loader) {
        addLoader(positionId, loader);
    }

    @Override
    public void remove(String positionId, AdLoader loader) {
        removeLoader(positionId, loader);
    }

    @Override
    public Set<CachedAdLoader> entriesOf(String positionId) {
        return getEntries(positionId);
    }

    @Override
    public AdLoader findLoaderBySession(String positionId, String sessionId) {
        return findBySession(positionId, sessionId);
    }

    @Override
    public void put(String positionId, AdLoader loader) {
        // Takes the same path as add, so the loader is converted to cache form and impression
        // order is renumbered.
        add(positionId, loader);
    }

    @Override
    public void storeSource(String positionId, BaseAdLoaderStore source) {
        // Moves the source's entries for this id into the pool and clears the source set.
        storeEntries(positionId, source.entriesOf(positionId));
    }
}
