/*
 * Answers today's ad show counts from the counters held in AdCacheStore, per count key, per ad
 * position type and per platform, through one shared instance. Every read goes to the cache at
 * call time, and valueOf turns a missing counter into 0 so unboxing a null never throws.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdCacheStore;

import java.util.Map;

/**
 * 今日展示次数，读自缓存：按计数key、广告位类型、广告平台
 */
public class AdShowStatistics {

    private static final AdShowStatistics INSTANCE = new AdShowStatistics();

    public static AdShowStatistics getInstance() {
        return INSTANCE;
    }

    /** 计数key的展示次数 */
    public int getShowCount(String recordShowCountKey) {
        return valueOf(AdCacheStore.getPositionShowCount().adPositionCurrentShowCountMap.get(recordShowCountKey));
    }

    /** 广告位类型的展示次数 */
    public int getPositionShowCount(int adPositionType) {
        return valueOf(AdCacheStore.getTypeShowCount().todayTypeShowCountMap.get(adPositionType));
    }

    /** 所有平台的展示次数 */
    public int getTotalCount() {
        int total = 0;
        // Adds every platform's count, with a missing value adding nothing; counts 3 and 5 give 8,
        // and an empty map gives 0.
        for (Integer count : AdCacheStore.getSourceShowCount().todaySourcesShowCountMap.values()) {
            total += valueOf(count);
        }
        return total;
    }

    /** 平台的展示次数 */
    public int getPlatformCount(String platform) {
        Map<String, Integer> counts = AdCacheStore.getSourceShowCount().todaySourcesShowCountMap;
        return valueOf(counts.get(platform));
    }

    private static int valueOf(Integer count) {
        return count != null ? count : 0;
    }
}
