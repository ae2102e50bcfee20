/*
 * Answers SDK config queries from local state only: the show total is summed from AdCacheStore's
 * per-position counts, city is always null and clicks are always 0.
 */
package com.obraren.sceneadsdk.base.services;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdCacheStore;

/**
 * {@link ISdkConfigService} 的 SDK 实现：展示次数取自广告缓存里各广告位的展示计数；
 * SDK 不记录所在城市和点击次数
 */
public class SdkConfigService implements ISdkConfigService {

    @Override
    public String getCity() {
        return null;
    }

    @Override
    public int getAdShowTimes(Context context) {
        int total = 0;
        // Adds every position's current count, e.g. counts 3 and 4 give 7; an empty map gives 0.
        for (Integer count : AdCacheStore.getPositionShowCount().adPositionCurrentShowCountMap.values()) {
            total += count;
        }
        return total;
    }

    @Override
    public int getAdClickTimes(Context context) {
        return 0;
    }
}
