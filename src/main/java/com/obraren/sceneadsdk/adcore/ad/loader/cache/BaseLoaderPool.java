/*
 * Keeps per-key caches of ad loaders. Each cache is a ConcurrentSkipListSet of CachedAdLoader
 * wrappers, and all of them sit in one ConcurrentHashMap. Loaders enter one at a time through
 * addLoader, which converts them to cache form and renumbers impression order, or in bulk through
 * storeEntries, which drains the caller's set. Reads go through pollLoader, which discards expired
 * or already-shown heads and returns the first usable loader without taking it out. Removal
 * matches by the set's ordering and falls back to an identity-based rebuild of the set; PoolHolder
 * supplies the three default subclass pools lazily.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import strings.codec.core.StringResolver;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 基础的缓存池
 */
public abstract class BaseLoaderPool {
    /**
     * Subclass constructors append their own resolved suffix to this tag, so each pool logs under
     * its own tag.
     */
    protected String logTag = StringResolver.resolve("");

    /**
     * Maps each key to its cache set. The sets are sorted by CachedAdLoader's natural ordering,
     * which also decides which entries count as duplicates and what remove matches.
     */
    protected final Map<String, ConcurrentSkipListSet<CachedAdLoader>> pools = new ConcurrentHashMap<>();

    protected BaseLoaderPool() {}

    /**
     * Extends the default tag with a resolved separator and the given text, such as the position
     * id or position type passed by the factory methods.
     */
    protected BaseLoaderPool(String extra) {
        logTag += StringResolver.resolve("") + extra;
    }

    /**
     * 创建普通缓存池。
     */
    public static NormalPool createNormalPool(String positionId) {
        // Each call builds a new, independent pool that shares no entries with the default
        // normalPool().
        return new NormalPoolImpl(positionId);
    }

    /**
     * 创建高ECPM缓存池。
     */
    public static AdLoaderIndex createHighEcpmPool(String adPosType) {
        // The position type only shapes the log tag; the high-ECPM methods still add their own
        // prefix to every key stored in the new pool.
        return new HighEcpmPoolImpl(StringResolver.resolve("") + adPosType);
    }

    /**
     * 默认的共享缓存池
     */
    public static AdLoaderCache sharePool() {
        // Reading a PoolHolder field starts that holder's class initialization, so the first call
        // to any of these three accessors builds all three default pools.
        return PoolHolder.sharePool;
    }

    /**
     * 默认的普通缓存池
     */
    public static NormalPool normalPool() {
        return PoolHolder.normalPool;
    }

    /**
     * 默认的高ECPM缓存池
     */
    public static AdLoaderIndex highEcpmPool() {
        return PoolHolder.highEcpmPool;
    }

    /**
     * Copies every entry of the given set into the pool for positionId and then clears the
     * caller's set, so the entries now belong to this pool. Null or empty input is only logged and
     * leaves the map untouched.
     */
    protected void storeEntries(String positionId, Set<CachedAdLoader> entries) {
        LogUtils.logi(logTag, StringResolver.resolve("") + positionId + StringResolver.resolve(""));
        if (entries == null || entries.isEmpty()) {
            LogUtils.logi(logTag, StringResolver.resolve("") + positionId + StringResolver.resolve(""));
            return;
        }
        LogUtils.logi(logTag, StringResolver.resolve("") + positionId + StringResolver.resolve("") + entries.toString());
        // ConcurrentHashMap.computeIfAbsent creates the set atomically, so concurrent stores to a
        // new key land in the same set.
        ConcurrentSkipListSet<CachedAdLoader> store = pools.computeIfAbsent(positionId, key -> new ConcurrentSkipListSet<>());
        // An entry that compares equal to one already present is dropped by the set.
        store.addAll(entries);
        LogUtils.logi(logTag, StringResolver.resolve("") + positionId + StringResolver.resolve("") + store.toString());
        entries.clear();
        LogUtils.logi(logTag, StringResolver.resolve("") + positionId + StringResolver.resolve("") + entries.toString());
    }

    /**
     * Numbers the entries in set order, starting at setInitNumber; with three entries and a start
     * of 1 they get 1, 2 and 3. A null set is ignored.
     */
    private void assignImpressionOrder(ConcurrentSkipListSet<CachedAdLoader> cloaders, int setInitNumber) {
        if (cloaders == null) {
            return;
        }
        for (CachedAdLoader cload : cloaders) {
            cload.loader.setImpressionOrder(setInitNumber);
            setInitNumber++;
        }
    }

    /**
     * 添加广告信息到对应的缓存池中。
     * 不支持缓存或已过展示的广告源不会被添加。
     */
    protected void addLoader(String positionId, AdLoader loader) {
        if (loader == null) {
            return;
        }

        // 不支持缓存的广告源不加入缓存池
        if (!loader.isSupportCache()) {
            if (AdCoreContext.isDebugMode()) LogUtils.logi(logTag, StringResolver.resolve("") + positionId + StringResolver.resolve("")
                    + loader.getPositionId() + StringResolver.resolve("") + (loader.getTargetWorker() == null ? "" : loader.getTargetWorker().getNormalCacheKey()) + StringResolver.resolve(""));
            return;
        }

        // 已经过展示了，则不继续加入
        if (loader.isHasTransferShow()) {
            if (AdCoreContext.isDebugMode()) LogUtils.logi(logTag, StringResolver.resolve("") + positionId + StringResolver.resolve("")
                    + loader.getPositionId() + StringResolver.resolve("") + (loader.getTargetWorker() == null ? "" : loader.getTargetWorker().getNormalCacheKey()) + StringResolver.resolve(""));
            return;
        }
        // The worker's mode picks at most one marker: VAdPosId request mode wins over high-ECPM
        // pool mode when both hold, and a loader with no worker gets neither.
        AdWorker worker = loader.getTargetWorker();
        if (worker != null) {
            if (worker.isFillVAdPosIdCacheMode() || worker.isLoadVAdPosIdHostRequest()) {
                loader.setVADPosIdRequest();
            } else if (worker.isFillHighEcpmPoolMode()) {
                loader.setHighEcpmPoolCache();
            }
        }
        // 变成缓存
        AdLoader cache = loader.toCache();
        // 获取已存在的，没有则新建
        ConcurrentSkipListSet<CachedAdLoader> cloaders = pools.computeIfAbsent(positionId, key -> new ConcurrentSkipListSet<>());
        // The pool stores the toCache copy, not the original loader; a wrapper that compares equal
        // to an existing entry is not added again.
        cloaders.add(CachedAdLoader.of(cache));
        // 重新分配排序
        int setInitNumber = 0;
        // Only in normal mode with a succeeded loader does numbering start at 1. In any other case
        // it starts at 0, so two entries get 0 and 1.
        if (worker != null && worker.isNormalMode() && loader.getSucceedLoader() != null) {
            setInitNumber = 1; // 常规模式下 第一个赋值为1，剩余顺延
        }
        assignImpressionOrder(cloaders, setInitNumber);
        if (AdCoreContext.isDebugMode()) LogUtils.logi(logTag, StringResolver.resolve("") + positionId + StringResolver.resolve("") + cache.getPositionId() + StringResolver.resolve("") +
                (cache.getTargetWorker() == null ? "" : cache.getTargetWorker().getNormalCacheKey()) + StringResolver.resolve(""));
        // Maps the key to this exact set again, replacing any other set put under it since
        // computeIfAbsent.
        pools.put(positionId, cloaders);
        if (AdCoreContext.isDebugMode()) LogUtils.logi(logTag, StringResolver.resolve("") + positionId + StringResolver.resolve("") + cloaders.toString());
    }

    /**
     * 从指定代码位的缓存池中移除广告源。
     *
     * @param positionId 广告代码位ID
     */
    protected void removeLoader(String positionId, AdLoader loader) {
        // A null id is ignored, and so are keys with no set or an empty set.
        if (positionId == null) {
            return;
        }
        if (pools.containsKey(positionId)) {
            final ConcurrentSkipListSet<CachedAdLoader> loaders = pools.get(positionId);
            if (!loaders.isEmpty()) {
                // Wraps the loader so the set's ordering can locate it.
                CachedAdLoader cache = CachedAdLoader.of(loader);
                if (loaders.remove(cache)) {
                    LogUtils.logi(logTag, StringResolver.resolve("") + positionId + StringResolver.resolve("")
                            + loader.getPositionId() + StringResolver.resolve("") + (loader.getTargetWorker() == null ? "" : loader.getTargetWorker().getNormalCacheKey()) + StringResolver.resolve(""));
                } else {
                    // When the ordering finds no match, replaceEntry searches for the same loader
                    // object instead.
                    replaceEntry(positionId, loaders, cache);
                }
                if (AdCoreContext.isDebugMode()) LogUtils.logi(logTag, StringResolver.resolve("") + positionId + StringResolver.resolve("") + loaders.toString());
            }
        }
    }

    /**
     * Builds a copy of the key's set without the entry whose loader is the very object held by
     * newOne, then installs that copy in the map. The set passed in is not changed, so callers
     * still holding it see the old contents; if no identical loader is found, the copy keeps every
     * entry.
     */
    private void replaceEntry(String positionId, ConcurrentSkipListSet<CachedAdLoader> loaders, CachedAdLoader newOne) {
        if (newOne == null) {
            return;
        }
        LogUtils.logw(logTag, StringResolver.resolve("") + newOne.loader.getPositionId());
        CachedAdLoader oldOne = null;
        // A list copy allows the match to use reference equality on the wrapped loader instead of
        // the set's ordering.
        ArrayList<CachedAdLoader> list = new ArrayList<>(loaders);
        for (CachedAdLoader cloader : list) {
            if (cloader.loader == newOne.loader) {
                oldOne = cloader;
                break;
            }
        }

        if (oldOne != null) {
            list.remove(oldOne);
        }
        pools.put(positionId, new ConcurrentSkipListSet<>(list));
    }

    /**
     * Returns the pool's own set, not a copy, so changes to it change the cache; returns null for
     * a null or unknown id.
     */
    protected Set<CachedAdLoader> getEntries(String positionId) {
        if (positionId == null) {
            return null;
        }
        if (!pools.containsKey(positionId)) {
            return null;
        }
        return pools.get(positionId);
    }

    /**
     * 获取数据(从列表上头开始取)
     */
    protected AdLoader obtain(String positionId) {
        // Non-peek poll: the head stays in the pool, but its cache quote count goes up by one.
        return pollLoader(positionId, false);
    }

    /**
     * Unusable entries are purged before the check, so this query can also shrink the pool.
     */
    protected boolean hasLoader(String positionId) {
        if (positionId == null) {
            return false;
        }
        if (pools.containsKey(positionId)) {
            final ConcurrentSkipListSet<CachedAdLoader> cloaders = pools.get(positionId);
            // 剔除不可用的
            purgeUnusable(cloaders);
            if (cloaders != null && !cloaders.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first usable loader in set order without removing it, or null when the key is
     * unknown or nothing usable remains. An expired or already-shown head is removed and the
     * lookup restarts. Only non-peek calls raise the quote count.
     */
    protected AdLoader pollLoader(String positionId, boolean isPeek) {
        if (!pools.containsKey(positionId)) {
            return null;
        }
        final ConcurrentSkipListSet<CachedAdLoader> cloaders = pools.get(positionId);
        if (cloaders == null || cloaders.isEmpty()) {
            return null;
        }
        // 剔除不可用的
        purgeUnusable(cloaders);
        if (cloaders.isEmpty()) {
            return null;
        }
        final CachedAdLoader first = cloaders.first();
        final AdLoader loader = first.loader;
        // 判断广告是否过期，表示不可用
        if (first.isExpired()) {
            if (AdCoreContext.isDebugMode()) if (isPeek) {
                LogUtils.logi(logTag, StringResolver.resolve("") + positionId + StringResolver.resolve("")
                        + loader.getPositionId() + StringResolver.resolve("") + (loader.getTargetWorker() == null ? "" : loader.getTargetWorker().getNormalCacheKey()) + StringResolver.resolve(""));
            } else {
                LogUtils.logi(logTag, StringResolver.resolve("") + positionId + StringResolver.resolve("")
                        + loader.getPositionId() + StringResolver.resolve("") + (loader.getTargetWorker() == null ? "" : loader.getTargetWorker().getNormalCacheKey()) + StringResolver.resolve(""));
            }
            // remove matches by the set's ordering; on a miss, replaceEntry drops the entry by
            // identity instead.
            if (!cloaders.remove(first)) {
                replaceEntry(positionId, cloaders, first);
            }
            // Retries against whatever set is now stored under the key, which replaceEntry may
            // have swapped for a rebuilt copy.
            return obtain(positionId);
        }
        // 判断广告是否已过展示，则表示不可用
        if (loader.isHasTransferShow()) {
            if (AdCoreContext.isDebugMode()) if (isPeek) {
                LogUtils.logi(logTag, StringResolver.resolve("") + positionId + StringResolver.resolve("")
                        + loader.getPositionId() + StringResolver.resolve("") + (loader.getTargetWorker() == null ? "" : loader.getTargetWorker().getNormalCacheKey()) + StringResolver.resolve(""));
            } else {
                LogUtils.logi(logTag, StringResolver.resolve("") + positionId + StringResolver.resolve("")
                        + loader.getPositionId() + StringResolver.resolve("") + (loader.getTargetWorker() == null ? "" : loader.getTargetWorker().getNormalCacheKey()) + StringResolver.resolve(""));
            }
            if (!cloaders.remove(first)) {
                replaceEntry(positionId, cloaders, first);
            }
            return obtain(positionId);
        }
        if (AdCoreContext.isDebugMode()) if (isPeek) {
            LogUtils.logi(logTag, StringResolver.resolve("") + positionId + StringResolver.resolve("")
                    + loader.getPositionId() + StringResolver.resolve("") + (loader.getTargetWorker() == null ? "" : loader.getTargetWorker().getNormalCacheKey()) + StringResolver.resolve(""));
        } else {
            LogUtils.logi(logTag, StringResolver.resolve("") + positionId + StringResolver.resolve("")
                    + loader.getPositionId() + StringResolver.resolve("") + (loader.getTargetWorker() == null ? "" : loader.getTargetWorker().getNormalCacheKey()) + StringResolver.resolve(""));
        }

        if (AdCoreContext.isDebugMode()) LogUtils.logi(logTag, StringResolver.resolve("") + positionId + StringResolver.resolve("") + cloaders.toString());

        if (!isPeek) {
            loader.addCacheQuoteCount();
        }
        // Every loader returned, whether by peek or not, has its pool placement ECPM in statistics
        // reset to -1.
        loader.getStatisticsAdBean().setAdPoolCachePlacementEcpm(-1);
        return loader;
    }

    /**
     * 剔除过期或已过展示的缓存数据。
     *
     * @param cloaders 要检查的缓存集合，可为null
     */
    protected void purgeUnusable(ConcurrentSkipListSet<CachedAdLoader> cloaders) {
        if (cloaders == null) {
            return;
        }
        // ConcurrentSkipListSet iterators are weakly consistent, so removing entries during this
        // loop does not throw ConcurrentModificationException.
        for (CachedAdLoader cloader : cloaders) {
            // 判断广告是否过期，表示不可用
            if (cloader.isExpired()) {
                cloaders.remove(cloader);
                continue;
            }
            // 判断广告是否已过展示，则表示不可用
            if (cloader.loader.isHasTransferShow()) {
                cloaders.remove(cloader);
            }
        }
    }

    /**
     * Scans the set in order and returns the first loader whose session id equals sessionId.
     * Expired, null and already-shown entries are skipped but not removed. Returns null for a null
     * session id, an unknown key or no match.
     */
    protected AdLoader findBySession(String positionId, String sessionId) {
        if (sessionId == null) {
            return null;
        }
        if (!pools.containsKey(positionId)) {
            return null;
        }
        final ConcurrentSkipListSet<CachedAdLoader> cloaders = pools.get(positionId);
        if (cloaders == null) {
            return null;
        }

        for (CachedAdLoader cloader : cloaders) {
            // 判断广告是否过期，表示不可用
            if (cloader.isExpired()) {
                continue;
            }
            AdLoader loader = cloader.loader;
            if (loader == null || loader.isHasTransferShow()) {
                continue;
            }
            if (sessionId.equals(loader.getSessionId())) {
                return loader;
            }
        }
        return null;
    }

    /**
     * The JVM initializes this holder, and so builds the three defaults, only when one of its
     * fields is first read, and class initialization runs only once.
     */
    private static class PoolHolder {
        private static final AdLoaderIndex highEcpmPool = new HighEcpmPoolImpl();
        private static final NormalPool normalPool = new NormalPoolImpl();
        private static final AdLoaderCache sharePool = new SharePoolImpl();
    }
}
